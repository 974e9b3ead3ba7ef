/*
 * One search result as Gson reads it, nesting a Previews and an optional Images, with two fields
 * renamed from their JSON keys by SerializedName.
 */
package com.dalneren.freesound.model

import com.google.gson.annotations.SerializedName

/**
 * images is the only property typed nullable, so readers must null-check it before using the
 * waveform.
 */
data class Sound(
  val id: Int,
  val name: String,
  val url: String,
  val previews: Previews,
  val images: Images?,
  val username: String,
  val duration: Double,
  val filesize: Int,
  @SerializedName("num_downloads") val downloads: Int,
  @SerializedName("avg_rating") val avgRating: Double,
)
