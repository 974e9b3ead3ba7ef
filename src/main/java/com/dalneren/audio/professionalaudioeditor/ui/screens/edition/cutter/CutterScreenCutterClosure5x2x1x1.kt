package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.cutter

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.data.cutter.AudioSaveCutterProperties
import com.dalneren.audio.professionalaudioeditor.data.cutter.AudioTimeData

import kotlin.math.roundToInt

/**
 * Clase para manejar el evento de clic en el botón de corte.
 *
 * @param selectedSong La canción seleccionada para cortar.
 * @param onCut Callback que recibe las propiedades del audio a cortar.
 * @param speedPosition Estado de la posición de velocidad del audio.
 * @param audioTimeData Estado de [AudioTimeData].
 * @param isTrimSides Estado que indica si se recortan los lados del audio.
 */
internal class CutterScreenCutterClosure5x2x1x1(
    private val selectedSong: Music,
    private val onCut: (AudioSaveCutterProperties) -> Unit,
    private val speedPosition: MutableFloatState,
    private val audioTimeData: MutableState<AudioTimeData>,
    private val isTrimSides: MutableState<Boolean>
) : () -> Unit {
    /**
     * Invoca el evento de clic en el botón de corte.
     */
    override fun invoke() {
        // Obtener la posición de la velocidad
        val speedPositionValue = speedPosition.floatValue
        val speed = AUDIO_SPEED[speedPositionValue.roundToInt()].toFloat()

        // Obtener las propiedades a guardar
        val propertiesSaved = AudioSaveCutterProperties(
            selectedSong,
            audioTimeData.value,
            speed,
            isTrimSides.value
        )

        // Llamar al callback de corte
        onCut(propertiesSaved)
    }
}
