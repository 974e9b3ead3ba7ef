// Stand-in for the native ad templates' TemplateView (not served by the registry): an empty frame, usable as a layout root.
package com.google.android.ads.nativetemplates

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.ads.nativead.NativeAd

class TemplateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    fun setNativeAd(nativeAd: NativeAd) {}
}
