// Stand-in for the consent SDK's UserMessagingPlatform (not served by the registry): no consent form, ads may be requested.
package com.google.android.ump

import android.app.Activity
import android.content.Context

object UserMessagingPlatform {

    @JvmStatic
    fun getConsentInformation(context: Context): ConsentInformation = NoConsentNeeded

    /** No form is required, so [listener] is told at once that it was dismissed without error. */
    @JvmStatic
    fun loadAndShowConsentFormIfRequired(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) {
        listener.onConsentFormDismissed(null)
    }

    @JvmStatic
    fun showPrivacyOptionsForm(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) {
        listener.onConsentFormDismissed(null)
    }

    private object NoConsentNeeded : ConsentInformation {
        override val privacyOptionsRequirementStatus = ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED

        override fun canRequestAds(): Boolean = true

        override fun requestConsentInfoUpdate(
            activity: Activity,
            params: ConsentRequestParameters,
            onSuccess: ConsentInformation.OnConsentInfoUpdateSuccessListener,
            onFailure: ConsentInformation.OnConsentInfoUpdateFailureListener,
        ) {
            onSuccess.onConsentInfoUpdateSuccess()
        }
    }
}
