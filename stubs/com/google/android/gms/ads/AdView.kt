// Stand-in for the mobile ads SDK's AdView (not served by the registry): an empty banner.
package com.google.android.gms.ads

import android.content.Context
import android.widget.FrameLayout

class AdView(context: Context) : FrameLayout(context) {

    fun destroy() {}
}
