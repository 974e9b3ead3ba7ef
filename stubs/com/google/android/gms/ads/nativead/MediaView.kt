// Stand-in for the mobile ads SDK's MediaView (not served by the registry): an empty view.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.widget.FrameLayout
import com.google.android.gms.ads.MediaContent

class MediaView(context: Context) : FrameLayout(context) {

    fun setMediaContent(mediaContent: MediaContent?) {}
}
