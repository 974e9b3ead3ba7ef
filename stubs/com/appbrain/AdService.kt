// Stand-in for AppBrain's ad service (not served by the registry): there is no offerwall, so nothing is wired.
package com.appbrain

import android.content.Context
import android.view.View

object AdService {

    /** Leaves [view] and [listener] alone: no offerwall opens, so the listener is never called. */
    fun setOfferWallClickListener(context: Context, view: View, listener: View.OnClickListener) = Unit
}
