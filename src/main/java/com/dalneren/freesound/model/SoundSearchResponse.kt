/*
 * Wraps a search reply: a count alongside the list of Sound entries, each parsed as Sound defines.
 */
package com.dalneren.freesound.model

data class SoundSearchResponse(
  val count: Int,
  val results: List<Sound>,
)
