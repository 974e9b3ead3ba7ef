/*
 * Holds the preview string that Gson maps from the hyphenated JSON key preview-hq-mp3 to
 * previewHqMp3.
 */
package com.dalneren.freesound.model

import com.google.gson.annotations.SerializedName

data class Previews(
  @SerializedName("preview-hq-mp3") val previewHqMp3: String
)
