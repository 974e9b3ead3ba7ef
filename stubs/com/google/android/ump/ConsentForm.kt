// Stand-in for the consent SDK's ConsentForm (not served by the registry): no form is ever shown.
package com.google.android.ump

interface ConsentForm {

    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(formError: FormError?)
    }
}
