/*
 * Keeps three ready-made composable lambdas for app bars: a close icon, an empty row slot and a
 * back arrow icon. They are built once inside the object, so every caller shares the same
 * instances.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dalneren.audio.professionalaudioeditor.R

object ComposableSingletonsAppBarsKt {
  /**
   * Null description marks the icon as decorative for accessibility, and the tint follows the
   * theme's onSurface colour.
   */
  internal var lambda_1: @Composable () -> Unit =
      {
        Icon(
            imageVector = Icons.Rounded.Close,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onSurface
        )
      }

  // Empty row content
  internal var lambda_2: @Composable RowScope.() -> Unit =
      {
      }

  /**
   * The auto-mirrored arrow flips in right-to-left layouts, and its description comes from a
   * string resource, so it is localized.
   */
  internal var lambda_3: @Composable () -> Unit =
      {
        Icon(
            imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
            contentDescription = stringResource(R.string.content_description_back)
        )
      }
}
