/*
 * Holds the color set for the audio slider and turns enabled and active flags into Compose State
 * colors. Each composable getter first checks the enabled flag, then the active flag, and picks
 * one color. It wraps that color in rememberUpdatedState, so a draw lambda that holds the State
 * reads the newest color after recomposition without being rebuilt. equals and hashCode are
 * written by hand over the same fields, so instances that are equal also hash alike.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.compressor.slider

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color

/**
 * The colors are private and are read only through the composable getters below. When
 * disabledActiveTickTextColor is left out, it takes the value of disabledInactiveTickTextColor, so
 * disabled tick text then looks the same whether active or not.
 */
public class AudioSliderColors(
  private val thumbColor: Color,
  private val activeYAxisColor: Color,
  private val activeXAxisColor: Color,
  private val activeTickTextColor: Color,
  private val inactiveYAxisColor: Color,
  private val inactiveXAxisColor: Color,
  private val activeTickContainerColor: Color,
  private val inactiveTickContainerColor: Color,
  private val inactiveTickTextColor: Color,
  private val disabledThumbColor: Color,
  private val disabledActiveYAxisColor: Color,
  private val disabledInactiveYAxisColor: Color,
  private val disabledActiveXAxisColor: Color,
  private val disabledInactiveXAxisColor: Color,
  private val disabledInactiveTickTextColor: Color,
  private val disabledActiveTickTextColor: Color = disabledInactiveTickTextColor,
) {
  /**
   * Returns thumbColor when enabled and disabledThumbColor otherwise. The remembered State stays
   * the same object across recompositions while its value follows the argument.
   */
  @Composable
  internal fun thumbColor(enabled: Boolean): State<Color> =
      rememberUpdatedState(if (enabled) thumbColor else disabledThumbColor)

  /**
   * Chooses among the YAxis colors. Enabled and active gives activeYAxisColor, and disabled and
   * inactive gives disabledInactiveYAxisColor. The other two flag combinations map to the matching
   * remaining colors.
   */
  @Composable
  internal fun trackColor(enabled: Boolean, active: Boolean): State<Color> {
    val endValue =
        if (enabled) {
          if (active) {
            activeYAxisColor
          } else {
            inactiveYAxisColor
          }
        } else {
          if (active) {
            disabledActiveYAxisColor
          } else {
            disabledInactiveYAxisColor
          }
        }
    return rememberUpdatedState(endValue)
  }

  /**
   * Makes the same two-level choice as trackColor, but over the XAxis colors.
   */
  @Composable
  internal fun tickColor(enabled: Boolean, active: Boolean): State<Color> {
    val endValue =
        if (enabled) {
          if (active) {
            activeXAxisColor
          } else {
            inactiveXAxisColor
          }
        } else {
          if (active) {
            disabledActiveXAxisColor
          } else {
            disabledInactiveXAxisColor
          }
        }
    return rememberUpdatedState(endValue)
  }

  /**
   * Makes the same choice over the tick text colors. With the default constructor argument, both
   * disabled branches can yield one color.
   */
  @Composable
  internal fun tickTextColor(enabled: Boolean, active: Boolean): State<Color> {
    val endValue =
      if (enabled) {
        if (active) {
          activeTickTextColor
        } else {
          inactiveTickTextColor
        }
      } else {
        if (active) {
          disabledActiveTickTextColor
        } else {
          disabledInactiveTickTextColor
        }
      }
    return rememberUpdatedState(endValue)
  }

  /**
   * Only the colors checked below decide equality, and the method stops at the first one that
   * differs. A color added to the class affects equality only if it is compared here and also
   * folded into hashCode.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is AudioSliderColors) return false

    if (thumbColor != other.thumbColor) return false
    if (activeYAxisColor != other.activeYAxisColor) return false
    if (activeXAxisColor != other.activeXAxisColor) return false
    if (inactiveYAxisColor != other.inactiveYAxisColor) return false
    if (inactiveXAxisColor != other.inactiveXAxisColor) return false
    if (disabledThumbColor != other.disabledThumbColor) return false
    if (disabledActiveYAxisColor != other.disabledActiveYAxisColor) return false
    if (disabledActiveXAxisColor != other.disabledActiveXAxisColor) return false
    if (disabledInactiveYAxisColor != other.disabledInactiveYAxisColor) return false
    if (disabledInactiveXAxisColor != other.disabledInactiveXAxisColor) return false
    if (disabledInactiveTickTextColor != other.disabledInactiveTickTextColor) return false
    if (activeTickTextColor != other.activeTickTextColor) return false

    return true
  }

  /**
   * Folds the same colors as equals using the usual multiply-by-31 scheme, so objects that are
   * equal get the same hash. The order matters: swapping two fields changes the result.
   */
  override fun hashCode(): Int {
    var result = thumbColor.hashCode()
    result = 31 * result + activeYAxisColor.hashCode()
    result = 31 * result + activeXAxisColor.hashCode()
    result = 31 * result + inactiveYAxisColor.hashCode()
    result = 31 * result + inactiveXAxisColor.hashCode()
    result = 31 * result + disabledThumbColor.hashCode()
    result = 31 * result + disabledActiveYAxisColor.hashCode()
    result = 31 * result + disabledActiveXAxisColor.hashCode()
    result = 31 * result + disabledInactiveYAxisColor.hashCode()
    result = 31 * result + disabledInactiveXAxisColor.hashCode()
    result = 31 * result + activeTickTextColor.hashCode()
    result = 31 * result + disabledInactiveTickTextColor.hashCode()
    return result
  }
}
