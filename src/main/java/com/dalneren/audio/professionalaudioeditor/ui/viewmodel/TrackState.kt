/*
 * Pairs a track id with a float position value.
 */
package com.dalneren.audio.professionalaudioeditor.ui.viewmodel

data class TrackState(val trackId: Long, val position: Float)
