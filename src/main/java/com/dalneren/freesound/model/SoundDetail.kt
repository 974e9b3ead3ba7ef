/*
 * A fuller record of one sound that adds description and license text, with each field bound to
 * the JSON key of the same name.
 */
package com.dalneren.freesound.model

data class SoundDetail(
  val id: Int,
  val name: String,
  val description: String,
  val duration: Double,
  val username: String,
  val license: String,
)
