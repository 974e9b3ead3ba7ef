/*
 * Effect body that checks on Dispatchers.IO whether InAppReview wants its review flow and calls
 * show() only if it does.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.ringtonemaker

import com.dalneren.audio.professionalaudioeditor.review.InAppReview

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

internal class RingtoneMakerScreenRingtoneMakerScreenClosure2x1(
    private val inAppReview: InAppReview,
    private val scope: CoroutineScope
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(effectScope: CoroutineScope) {
        Timber.i("RingtoneMakerScreen.isShowReviewFlow: ${inAppReview.isShowReviewFlow()}")
        // Launched in the constructor's scope, not effectScope, so cancelling this effect does not
        // cancel the job.
        scope.launch(Dispatchers.IO) {
            if (inAppReview.isShowReviewFlow()) {
                inAppReview.show()
            }
        }
    }
}
