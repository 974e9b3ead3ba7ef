/*
 * Coroutine body that starts the in-app review flow only when inAppReview.isShowReviewFlow()
 * returns true; otherwise it returns and shows nothing.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.results

import com.dalneren.audio.professionalaudioeditor.review.InAppReview

import kotlinx.coroutines.CoroutineScope

class AudioResultScreenAudioResultScreenClosure1x1(
    private val inAppReview: InAppReview
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (inAppReview.isShowReviewFlow()) {
            inAppReview.show()
        }
    }
}
