/*
 * Shows a native ad stored by the view model, inside a rounded surface, and fades between the ad
 * and a placeholder. When the ad unit id changes, it asks the view model to load that unit, then
 * reads whatever ad is stored for it in loadedAds. The ad shows only when three things hold: the
 * caller passes visible, the user lacks ad-free access, and an ad exists. Otherwise it shows a
 * shimmering "AD" box sized for the template, or nothing for ad-free users.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import android.view.LayoutInflater
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.ads.nativetemplates.TemplateView
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.billing.PurchaseManager
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AdManagerViewModel
import com.valentinilk.shimmer.shimmer
import org.koin.androidx.compose.koinViewModel

@Composable
fun AdTemplateNative(
    modifier: Modifier = Modifier,
    adUnitId: String,
    type: AdTemplateType,
    visible: Boolean,
    adViewModel: AdManagerViewModel = koinViewModel()
) {
    // Null while nothing is stored for this unit id, which leaves canShowAd false.
    val ad = adViewModel.loadedAds[adUnitId]

    // Keyed on adUnitId, so loading starts once per unit id and again only when the id changes,
    // not on every recomposition.
    LaunchedEffect(adUnitId) {
        adViewModel.loadAd(adUnitId)
    }

    // For example, visible true with no ad yet gives false and shows the placeholder. Once an ad
    // is present, the same inputs give true.
    val canShowAd = visible && !PurchaseManager.isAccessAdFree(LocalContext.current) && ad != null

    // The fade plays each time canShowAd flips, such as when an ad arrives or visible turns off.
    AnimatedContent(
        targetState = canShowAd,
        modifier = modifier,
        transitionSpec = {
            fadeIn() togetherWith fadeOut()
        },
        label = "",
    )
    {
        if (it == true)
            Surface(
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.background,
                shape = RoundedCornerShape(10.dp)
            ) {
                // Factory inflates the view once, and update binds the current ad on later
                // recompositions.
                AndroidView(modifier = Modifier.fillMaxWidth(),
                    factory = { context ->
                        val layout =
                            if (type == AdTemplateType.MEDIUM) {
                                // Only MEDIUM uses the medium layout, and every other type falls
                                // through to the small one.
                                R.layout.medium_template_native
                            } else {
                                R.layout.small_template_native
                            }
                        val view =
                            LayoutInflater.from(context).inflate(layout, null, false) as TemplateView
                        view
                    }, update = { templateView ->
                        ad?.let {
                            // Binding is skipped while no ad is stored.
                            templateView.setNativeAd(it)
                        }
                    })
            }
        else {
            // Placeholder for users who are not ad-free
            if (!PurchaseManager.isAccessAdFree(LocalContext.current)) {
                // The height reserves the template's space: 350dp for MEDIUM and 120dp otherwise.
                Box(
                    modifier = Modifier
                        .height(if (type == AdTemplateType.MEDIUM) 350.dp else 120.dp)
                        .fillMaxWidth()
                        .animateContentSize()
                        .shimmer(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "AD", color = MaterialTheme.colorScheme.tertiary.copy(alpha = 0.4f),
                        fontWeight = FontWeight.Black
                    )
                }
            }
        }
    }
}
