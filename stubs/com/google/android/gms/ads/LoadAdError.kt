// Stand-in for the mobile ads SDK's LoadAdError (not served by the registry): every ad load ends with one.
package com.google.android.gms.ads

class LoadAdError(message: String) : AdError(message)
