// Stand-in for the mobile ads SDK's AdError (not served by the registry): why an ad is not there.
package com.google.android.gms.ads

open class AdError(val message: String)
