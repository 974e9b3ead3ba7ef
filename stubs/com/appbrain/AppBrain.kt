// Stand-in for AppBrain (not served by the registry): an ad service that shows nothing.
package com.appbrain

import android.content.Context

object AppBrain {

    @JvmStatic
    fun init(context: Context) = Unit

    @JvmStatic
    fun getAds(): AdService = AdService
}
