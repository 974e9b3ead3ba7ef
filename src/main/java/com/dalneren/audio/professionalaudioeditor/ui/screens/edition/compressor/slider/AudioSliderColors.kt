package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.compressor.slider

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color

public class AudioSliderColors(
  private val thumbColor: Color,
  private val activeTrackColor: Color,
  private val activeTickColor: Color,
  private val activeTextTickColor: Color,
  private val disabledActiveTextTickColor: Color,
  private val disabledInactiveTextTickColor: Color,
  private val inactiveTrackColor: Color,
  private val inactiveTickColor: Color,
  private val inactiveTextTickColor: Color,
  private val disabledThumbColor: Color,
  private val disabledActiveTrackColor: Color,
  private val disabledActiveTickColor: Color,
  private val disabledInactiveTrackColor: Color,
  private val disabledInactiveTickColor: Color,
  private val disabledTickTextColor: Color,
) {
  @Composable
  internal fun thumbColor(enabled: Boolean): State<Color> =
      rememberUpdatedState(if (enabled) thumbColor else disabledThumbColor)

  @Composable
  internal fun trackColor(enabled: Boolean, active: Boolean): State<Color> {
    val endValue =
        if (enabled) {
          if (active) {
            activeTrackColor
          } else {
            inactiveTrackColor
          }
        } else {
          if (active) {
            disabledActiveTrackColor
          } else {
            disabledInactiveTrackColor
          }
        }
    return rememberUpdatedState(endValue)
  }

  @Composable
  internal fun tickColor(enabled: Boolean, active: Boolean): State<Color> {
    val endValue =
        if (enabled) {
          if (active) {
            activeTickColor
          } else {
            inactiveTickColor
          }
        } else {
          if (active) {
            disabledActiveTickColor
          } else {
            disabledInactiveTickColor
          }
        }
    return rememberUpdatedState(endValue)
  }

  @Composable
  internal fun tickTextColor(enabled: Boolean, active: Boolean): State<Color> {
    val endValue =
      if (enabled) {
        if (active) {
          activeTextTickColor
        } else {
          inactiveTextTickColor
        }
      } else {
        if (active) {
          disabledActiveTextTickColor
        } else {
          disabledInactiveTextTickColor
        }
      }
    return rememberUpdatedState(endValue)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is AudioSliderColors) return false

    if (thumbColor != other.thumbColor) return false
    if (activeTrackColor != other.activeTrackColor) return false
    if (activeTickColor != other.activeTickColor) return false
    if (inactiveTrackColor != other.inactiveTrackColor) return false
    if (inactiveTickColor != other.inactiveTickColor) return false
    if (disabledThumbColor != other.disabledThumbColor) return false
    if (disabledActiveTrackColor != other.disabledActiveTrackColor) return false
    if (disabledActiveTickColor != other.disabledActiveTickColor) return false
    if (disabledInactiveTrackColor != other.disabledInactiveTrackColor) return false
    if (disabledInactiveTickColor != other.disabledInactiveTickColor) return false
    if (disabledTickTextColor != other.disabledTickTextColor) return false
    if (activeTextTickColor != other.activeTextTickColor) return false

    return true
  }

  override fun hashCode(): Int {
    var result = thumbColor.hashCode()
    result = 31 * result + activeTrackColor.hashCode()
    result = 31 * result + activeTickColor.hashCode()
    result = 31 * result + inactiveTrackColor.hashCode()
    result = 31 * result + inactiveTickColor.hashCode()
    result = 31 * result + disabledThumbColor.hashCode()
    result = 31 * result + disabledActiveTrackColor.hashCode()
    result = 31 * result + disabledActiveTickColor.hashCode()
    result = 31 * result + disabledInactiveTrackColor.hashCode()
    result = 31 * result + disabledInactiveTickColor.hashCode()
    result = 31 * result + activeTextTickColor.hashCode()
    result = 31 * result + disabledTickTextColor.hashCode()
    return result
  }
}
