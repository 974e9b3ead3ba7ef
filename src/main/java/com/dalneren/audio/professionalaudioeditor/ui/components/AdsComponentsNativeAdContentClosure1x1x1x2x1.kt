/*
 * View factory that builds an AdMob MediaView spanning the parent's width at a fixed pixel height
 * and binds it to the native ad's media content.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import kotlin.math.roundToInt

internal class AdsComponentsNativeAdContentClosure1x1x1x2x1(private val mediaViewH: Float, private val ad: NativeAd) : (Context) -> MediaView {
    override fun invoke(context: Context) = MediaView(context)
        .apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                mediaViewH.roundToInt(),
            )
            setMediaContent(ad.mediaContent)
        }
}
