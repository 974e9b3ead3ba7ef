/*
 * Keeps a finished-edit count and a reviewed flag in private shared preferences. Callers add edits
 * with setCountingReview, test isShowReviewFlow and then call show; show does not check the count
 * itself.
 */
package com.dalneren.audio.professionalaudioeditor.review

import android.app.Activity
import android.content.Context
import com.google.android.play.core.review.ReviewManagerFactory

/** Counts finished edits and, from the third on, asks Play once for a review of the app. */
class InAppReview(private val activity: Activity) {
    private val preferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    private val reviewManager = ReviewManagerFactory.create(activity)

    /**
     * Becomes true once the count reaches three, for example after three adds of 1, and stays true
     * until the flag is set.
     */
    fun isShowReviewFlow(): Boolean =
        !preferences.getBoolean(KEY_REVIEWED, false) && preferences.getInt(KEY_COUNT, 0) >= COUNT_BEFORE_REVIEW

    fun setCountingReview(count: Int) {
        // Reads the stored count, adds to it and writes the sum, so a negative count lowers the
        // total.
        preferences.edit().putInt(KEY_COUNT, preferences.getInt(KEY_COUNT, 0) + count).apply()
    }

    fun show() {
        activity.runOnUiThread {
            reviewManager.requestReviewFlow().addOnCompleteListener { request ->
                if (request.isSuccessful) {
                    // The flag is written only when the launched flow completes, whether it
                    // succeeded or not. A failed request leaves the flag unset, so a later show
                    // can try again.
                    reviewManager.launchReviewFlow(activity, request.result).addOnCompleteListener {
                        preferences.edit().putBoolean(KEY_REVIEWED, true).apply()
                    }
                }
            }
        }
    }

    private companion object {
        const val PREFERENCES = "in_app_review"
        const val KEY_COUNT = "finished_edits"
        const val KEY_REVIEWED = "reviewed"
        const val COUNT_BEFORE_REVIEW = 3
    }
}
