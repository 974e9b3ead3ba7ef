/*
 * Holds a sound's waveform image string, which Gson reads from the JSON key waveform_bw_l.
 */
package com.dalneren.freesound.model

import com.google.gson.annotations.SerializedName

data class Images(
  @SerializedName("waveform_bw_l") val waveform: String
)
