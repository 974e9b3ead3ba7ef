/*
 * Provides one ready-made close icon, tinted RedPink, that is shown on an audio item to remove it.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalneren.audio.professionalaudioeditor.ui.theme.RedPink

object ComposableSingletonsAudioItemsKt {
  /**
   * Size comes before padding, so the 4 dp padding sits inside the 18 dp box and the glyph draws
   * in 10 dp (18 − 2×4). The description is fixed English text.
   */
  internal var lambda_1: @Composable () -> Unit =
      {
        Icon(
            imageVector = Icons.Rounded.Close,
            contentDescription = "Remove audio",
            modifier = Modifier.size(18.dp).padding(4.dp),
            tint = RedPink
        )
      }
}
