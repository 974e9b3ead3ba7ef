/*
 * Builds a paywall screen that lets the user pick one of three ad-removal offers and start a
 * purchase through BillingViewModel. OffersScreen reads product details and a purchase-completed
 * flag from the view model. It draws a tinted background image under a gradient panel of ItemPain
 * rows and runs the matching buyBasePlans call when the continue button is tapped. The chosen
 * offer is kept in saveable state as a key string, and that same string marks the selected row and
 * picks the product and plan to buy. When the view model raises its completion flag, the screen
 * closes, resets the flag and asks the view model to congratulate the user.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.offers

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ripple
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.android.billingclient.api.ProductDetails
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.billing.PurchaseManager
import com.dalneren.audio.professionalaudioeditor.billing.getFormattedPrice
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.BillingViewModel

/**
 * Hosts the offer list and the purchase trigger. onBack is called both by the close button and
 * after a completed purchase, so the caller must treat it as leaving the screen in either case.
 */
@Composable
fun OffersScreen(onBack: () -> Unit, billingViewModel: BillingViewModel) {

    val context = LocalContext.current
    // Both detail values are used only as keys for the price lookups below, so a new emission from
    // either LiveData makes the matching prices be read again.
    val basicSubDetails by billingViewModel.basicSubProductWithProductDetails.observeAsState()
    val oneTimeDetails by billingViewModel.oneTimeProductWithProductDetails.observeAsState()

    // The view model sets this flag once a purchase finishes, and it drives the effect below.
    val updateUiRemoveAd by billingViewModel.updateUiRemoveAd.collectAsState()

    // Set to true when the continue button starts a purchase and cleared again in the completion
    // effect.
    var isPurchaseLoading by remember { mutableStateOf(false) }

    // The effect restarts whenever the flag changes. On true it leaves the screen and then sets
    // the flag back to false, so a later visit does not close at once. That reset relaunches the
    // effect, which then does nothing because the flag is false.
    LaunchedEffect(updateUiRemoveAd) {
        if (updateUiRemoveAd) {
            onBack()
            isPurchaseLoading = false
            billingViewModel.updateUiRemoveAd(false)
            billingViewModel.congratulateOnPurchase(true)
        }
    }

    // Prices are read from PurchaseManager with the context, not from the observed details. Keying
    // remember on the details only forces a fresh read when the details change: quarterly and
    // monthly use the subscription key, and lifetime uses the one-time key.
    val priceQuarterly = remember(basicSubDetails) { PurchaseManager.getPriceAdQuarterly(context) }
    val priceMonthly = remember(basicSubDetails) { PurchaseManager.getPriceAdMonthly(context) }
    val priceLifetime = remember(oneTimeDetails) { PurchaseManager.getPriceAdLifetime(context) }


    // Holds the key of the chosen offer and survives recreation of the activity. The same string
    // is matched against each row and again in the purchase switch, so renaming a key means
    // changing all three places together.
    val selectedPain = rememberSaveable(init = OffersScreenOffersScreenSelectedPainClosure)

    Box(modifier = Modifier.fillMaxSize()) {
        val imageContext = LocalContext.current
        // The image is drawn first and fills only the width. The darkening tint at 70% alpha keeps
        // the light text readable over it.
        AsyncImage(
            model = ImageRequest.Builder(imageContext)
                .data(R.drawable.audio_table_image)
                .build(),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth,
            colorFilter = ColorFilter.tint(
                Color(0xFF000F19).copy(alpha = 0.7f),
                BlendMode.Darken
            )
        )
        // Covers the lower 90% of the screen. The gradient runs vertically from almost transparent
        // at the top edge to the opaque base color at 600 px, and the end color holds past that
        // point, so the image fades out behind the offers.
        Column(
            modifier = Modifier
                .fillMaxHeight(0.9f)
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .background(
                    brush = Brush.linearGradient(
                        listOf(
                            Color(0x11000F19),
                            Color(0xFF000F19)
                        ),
                        start = Offset.Zero,
                        end = Offset(0f, 600f)
                    )
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // Each row writes its own key on tap. The selected flag is recomputed on every
            // recomposition by string comparison, so only the row matching the current key shows
            // as checked.
            ItemPain(
                onClick = { selectedPain.value = "baseplan-renew-monthly" },
                selected = selectedPain.value == "baseplan-renew-monthly",
                price = stringResource(R.string.sub_month, priceMonthly)
            )
            Spacer(modifier = Modifier.size(8.dp))

            ItemPain(
                onClick = { selectedPain.value = "baseplan-renew" },
                selected = selectedPain.value == "baseplan-renew",
                price = stringResource(R.string.sub_quarterly_month, priceQuarterly)
            )
            Spacer(modifier = Modifier.size(8.dp))

            ItemPain(
                onClick = { selectedPain.value = "ad_removal" },
                selected = selectedPain.value == "ad_removal",
                price = stringResource(R.string.sub_lifetime, priceLifetime)
            )
            Spacer(modifier = Modifier.size(20.dp))

            // Remembered so the ripple keeps its press state across recompositions of the button.
            val interactionSource = remember { MutableInteractionSource() }

            Box(
                modifier = Modifier
                    .height(50.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .background(
                        brush = Brush.linearGradient(
                            listOf(
                                MaterialTheme.colorScheme.primary,
                                MaterialTheme.colorScheme.secondary
                            )
                        ), shape = CircleShape
                    )
                    .clickable(
                        interactionSource = interactionSource,
                        indication = ripple(),
                        role = Role.Button
                    ) {
                        // Loading is set before the branch, so it becomes true even when the key
                        // matches none of the three cases and no purchase starts.
                        isPurchaseLoading = true
                        // The key selects both product and plan. Both subscription keys buy the
                        // pro_version product with the key as planId, while ad_removal is bought
                        // as its own product with no planId. upDowngrade is false in every branch.
                        when (selectedPain.value) {
                            "baseplan-renew" -> {
                                billingViewModel.buyBasePlans(
                                    planId = "baseplan-renew",
                                    product = "pro_version",
                                    upDowngrade = false
                                )
                            }

                            "baseplan-renew-monthly" -> {
                                billingViewModel.buyBasePlans(
                                    planId = "baseplan-renew-monthly",
                                    product = "pro_version",
                                    upDowngrade = false
                                )
                            }

                            "ad_removal" -> {
                                billingViewModel.buyBasePlans(
                                    product = "ad_removal",
                                    upDowngrade = false
                                )
                            }
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.continue_text),
                    color = MaterialTheme.colorScheme.background,
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 16.sp
                )
            }


            Text(
                text = stringResource(R.string.purchase_notice),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(top = 24.dp),
                color = MaterialTheme.colorScheme.background.copy(alpha = 0.6f),
                fontSize = 12.sp,
                fontWeight = FontWeight.Light,
                lineHeight = 14.sp
            )


        }



        // Declared after the offers panel, so it is drawn on top of it and the close button stays
        // tappable. systemBarsPadding keeps the button clear of the system bars.
        Column(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .systemBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Closes without buying. Unlike the completion path, it neither resets the flag nor
            // raises the congratulation.
            IconButton(
                onClick = onBack,
                colors = IconButtonDefaults.iconButtonColors(
                    contentColor = MaterialTheme.colorScheme.background
                )
            ) {
                Icon(
                    Icons.Filled.Close,
                    "Close",
                )
            }

            // The 90 dp vertical padding places the title and feature lines well below the close
            // button.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 90.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Text(
                    text = stringResource(R.string.app_name),
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(bottom = 8.dp),

                    color = MaterialTheme.colorScheme.background,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Black
                )
                Text(
                    text = stringResource(R.string.remove_all_ads).uppercase(),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = MaterialTheme.colorScheme.background,
                    fontSize = 16.sp
                )
                Text(
                    text = stringResource(R.string.unlimited_audio_mixing).uppercase(),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = MaterialTheme.colorScheme.background,
                    fontSize = 16.sp
                )



            }
        }


    }
}


/**
 * Renders one selectable offer row. The card and its radio button share the same onClick, so
 * tapping either one selects the offer, and enabled applies to both.
 */
@Composable
fun ItemPain(
    onClick: () -> Unit,
    selected: Boolean,
    price: String,
    enabled: Boolean = true
) {


    // A selected row gets a 30% alpha tint of the background color. An unselected row is
    // transparent so the panel gradient shows through.
    val contentColor = if (selected) MaterialTheme.colorScheme.background.copy(alpha = 0.3f)
    else Color.Transparent

    Card(
        onClick = onClick,
        modifier = Modifier
            .padding(horizontal = 16.dp),
        enabled = enabled,
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.cardColors(
            containerColor = contentColor,
            contentColor = MaterialTheme.colorScheme.background,
            disabledContainerColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.9f),
            disabledContentColor = MaterialTheme.colorScheme.background.copy(
                alpha = 0.1f
            )
        )
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            RadioButton(selected = selected, onClick = onClick, enabled = enabled)
            Text(text = price, fontWeight = FontWeight.Medium, fontSize = 18.sp)
        }
    }
}

/**
 * Looks up the price string for basePlanId in the given details. getFormattedPrice is called on
 * the nullable receiver, and a null result becomes an empty string. The value is remembered by
 * productDetails alone, so passing a different basePlanId with the same details keeps the earlier
 * string until the details change. rememberUpdatedState wraps the value in a State that is updated
 * on each recomposition.
 */
@Composable
fun rememberFormattedPrice(productDetails: ProductDetails?, basePlanId: String): State<String> {
    val formattedPrice = remember(productDetails) {
        productDetails.getFormattedPrice(basePlanId).orEmpty()
    }
    return rememberUpdatedState(formattedPrice)
}
