// Stand-in for the mobile ads SDK's MediaContent (not served by the registry): the media of a native ad.
package com.google.android.gms.ads

interface MediaContent
