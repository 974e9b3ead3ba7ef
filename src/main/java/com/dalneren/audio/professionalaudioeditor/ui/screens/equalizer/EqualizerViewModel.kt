/*
 * Connects an ExoPlayer's audio session to an Android Equalizer and BassBoost, and keeps the
 * chosen effect settings in a SavedStateHandle-backed flow so they outlive process recreation.
 * setupExoPlayer must run first: it creates both effects on the player's session and calls
 * initAudioEffects, which enables them, applies the saved bands and preset (or reads the current
 * ones when none are saved), and reapplies the saved bass strength, speed and pitch. The band,
 * bass, pitch and speed setters push each value to the player or effect and then write a copied
 * AudioEffects back to saved state. Separately, decoder runs on the IO dispatcher and streams
 * waveform amplitudes and progress into decoderAmplitudeState.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.equalizer

import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.PlaybackParameters
import androidx.media3.exoplayer.ExoPlayer
import com.dalneren.audio.professionalaudioeditor.audiorecorder.AudioDecoder
import com.dalneren.audio.professionalaudioeditor.audiorecorder.AudioDecodingListener
import com.dalneren.audio.professionalaudioeditor.data.equalizer.AudioEffects
import com.dalneren.audio.professionalaudioeditor.data.equalizer.EqualizerBandsPreset
import com.dalneren.audio.professionalaudioeditor.data.equalizer.EqualizerData
import com.dalneren.audio.professionalaudioeditor.equalizer.fromEqualizer
import com.dalneren.audio.professionalaudioeditor.equalizer.usePreset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

class EqualizerViewModel(private val state: SavedStateHandle) : ViewModel() {

    companion object {
        private const val KEY_AUDIO_EFFECTS = "key_audio_effects"
    }

    internal val _decoderAmplitudeState = MutableStateFlow(AmplitudeDecoderProcessState())
    val decoderAmplitudeState: StateFlow<AmplitudeDecoderProcessState> = _decoderAmplitudeState.asStateFlow()

    /**
     * Read-only view of the saved key, with AudioEffects() as the default when nothing is stored;
     * every change goes through updateAudioEffects, after which this flow emits the new value.
     */
    val audioEffects: StateFlow<AudioEffects> = state.getStateFlow(KEY_AUDIO_EFFECTS, AudioEffects())

    /**
     * These three stay null until setupExoPlayer, and every use is a safe call, so a setter called
     * earlier still saves its value but touches no player or effect.
     */
    private var exoPlayer: ExoPlayer? = null
    private var equalizer: Equalizer? = null
    private var bassBoost: BassBoost? = null

    fun setupExoPlayer(exoPlayer: ExoPlayer) {
        this.exoPlayer = exoPlayer
        // Priority 0 and the player's session id attach the effect to that player's output.
        equalizer =
            Equalizer(0, exoPlayer.audioSessionId)
        bassBoost =
            BassBoost(0, exoPlayer.audioSessionId)
        initAudioEffects()
    }

    fun initAudioEffects() {
        equalizer?.enabled = true
        bassBoost?.enabled = true
        // Saved bands and preset are applied again, so a recreated screen keeps them; with none saved
        // the new effect's own are read. Without an equalizer as well the bands list is empty and the
        // preset falls back to 0.
        val saved = audioEffects.value.equalizerData
        val bands = saved?.bandLevels ?: equalizer?.let { e -> (0 until e.numberOfBands).map { e.getBandLevel(it.toShort()) } }
            ?: listOf()
        val preset: Short = saved?.currentPreset ?: equalizer?.currentPreset ?: 0
        setEqParameter(
            bands,
            preset,
            saved?.bandsPreset ?: EqualizerBandsPreset.BUILT_IN
        )
        val audioEffectsValue = audioEffects.value
        // Reapplies the stored bass strength, speed and pitch so playback matches saved state after setup.
        bassBoost?.setStrength(audioEffectsValue.bassStrength)
        val pp = PlaybackParameters(audioEffectsValue.speed, audioEffectsValue.pitch)
        exoPlayer?.playbackParameters = pp
    }

    fun updateParameter(levels: List<Float>) {
        // Each level is scaled by 1000 and truncated, e.g. 1.5f becomes 1500 and -0.25f becomes
        // -250; products beyond the Short range keep only their low 16 bits. The -1 preset makes
        // setEqParameter choose CUSTOM.
        val audioBands = levels.map { (it * 1000).toInt().toShort() }
        setEqParameter(audioBands, -1, EqualizerBandsPreset.CUSTOM)
    }

    fun updateAudioEffects(audioEffects: AudioEffects) {
        state[KEY_AUDIO_EFFECTS] = audioEffects
    }

    fun updateEqualizerData(audioData: EqualizerData?) {
        // Copies the current saved value, replacing only equalizerData and keeping speed, pitch
        // and bass settings.
        audioEffects.value.let { currentAudioEffects ->
            updateAudioEffects(currentAudioEffects.copy(equalizerData = audioData))
        }
    }

    fun setEqParameter(bandLevels: List<Short>?, preset: Short, currentParameter: EqualizerBandsPreset) {
        var parameters = currentParameter
        // A negative preset, or one at or past the equalizer's preset count, turns the mode into
        // CUSTOM; otherwise the caller's mode stands. With 10 presets, 3 keeps BUILT_IN while 10
        // or -1 gives CUSTOM; with no equalizer the count is 0, so any preset becomes CUSTOM.
        if (preset >= 0) {
            // A preset index outside the equalizer's built-in presets means custom levels
            if (preset >= (equalizer?.let { e -> (0 until e.numberOfPresets).map { e.getPresetName(it.toShort()) } }?.size ?: 0)) {
                parameters = EqualizerBandsPreset.CUSTOM
            }
        } else {
            parameters = EqualizerBandsPreset.CUSTOM
        }

        Timber.d("setEqParameter.params = $parameters")
        // Null levels fall back to the equalizer's current bands; if there is no equalizer either,
        // eqBands stays null.
        val eqBands = (bandLevels ?: (equalizer?.let { e -> (0 until e.numberOfBands).map { e.getBandLevel(it.toShort()) } }))
        equalizer?.usePreset(parameters, eqBands, preset)
        updateEqualizerData(updateEqData(eqBands, preset, parameters))
    }

    /**
     * Returns null when no equalizer exists, so saved state then holds null equalizerData.
     */
    private fun updateEqData(bandLevels: List<Short>?, preset: Short, params: EqualizerBandsPreset): EqualizerData? {
        var equalizerData: EqualizerData? = null
        equalizer?.let { equalizerData = EqualizerData.fromEqualizer(it, bandLevels, preset, params) }
        return equalizerData
    }

    fun setBassStrength(bassStrength: Short, enabled: Boolean) {
        // Runs in viewModelScope; the strength goes to the effect before the new values are saved.
        viewModelScope.launch {
            bassBoost?.setStrength(bassStrength)
            audioEffects.value.let { currentAudioEffects ->
                updateAudioEffects(
                    currentAudioEffects.copy(bassStrength = bassStrength, bassStrengthEnabled = enabled)
                )
            }
        }
    }

    fun setPitch(pitchValue: Float) {
        viewModelScope.launch {
            // Speed is taken from saved state so that changing the pitch keeps the current speed.
            val pp = PlaybackParameters(audioEffects.value.speed, pitchValue)
            exoPlayer?.playbackParameters = pp
            val currentAudioEffects = audioEffects.value
            updateAudioEffects(currentAudioEffects.copy(pitch = pitchValue))
        }
    }

    fun setSpeed(speedValue: Float) {
        viewModelScope.launch {
            // Pitch is taken from saved state so that changing the speed keeps the current pitch.
            val pp = PlaybackParameters(speedValue, audioEffects.value.pitch)
            exoPlayer?.playbackParameters = pp
            val currentAudioEffects = audioEffects.value
            updateAudioEffects(currentAudioEffects.copy(speed = speedValue))
        }
    }

    fun releaseAudioEffects() {
        viewModelScope.launch {
            // Releases both effects and then the player, in that order, inside viewModelScope.
            equalizer?.release()
            bassBoost?.release()
            exoPlayer?.release()
        }
    }

    fun decoder(filePath: String) {
        // Decoding runs on the IO dispatcher; update applies each copy atomically, so callbacks
        // arriving from that thread write to the flow directly.
        viewModelScope.launch(Dispatchers.IO) {
            AudioDecoder.decode(
                filePath,
                object : AudioDecodingListener {
                    override fun onStartProcessing(
                        duration: Long,
                        channelsCount: Int,
                        sampleRate: Int,
                    ) {
                        // isProcessing is true only until the first progress or end callback
                        // resets it.
                        _decoderAmplitudeState.update {
                            it.copy(
                                isProcessing = true,
                            )
                        }
                    }

                    override fun onProcessingProgress(
                        percent: Int,
                        data: IntArray,
                        duration: Long,
                    ) {
                        // Percent becomes a fraction, e.g. 45 gives 0.45; duration stays in ms.
                        _decoderAmplitudeState.update {
                            it.copy(
                                isProcessing = false,
                                progress = percent / 100f,
                                data = data,
                                duration = duration,
                            )
                        }
                    }

                    // Always reports not cancelled.
                    override fun isCanceled(): Boolean = false

                    override fun onProcessingCancel() {
                        _decoderAmplitudeState.update {
                            it.copy(
                                isProcessing = false,
                            )
                        }
                    }

                    override fun onFinishProcessing(
                        data: IntArray,
                        duration: Long,
                    ) {
                        // The final call replaces amplitudes and duration but leaves progress at
                        // its last reported value.
                        _decoderAmplitudeState.update {
                            it.copy(
                                isProcessing = false,
                                data = data,
                                duration = duration,
                            )
                        }
                    }

                    override fun onError(exception: Exception) {
                        // Flags the error and ends processing; earlier amplitudes and progress are
                        // kept.
                        _decoderAmplitudeState.update {
                            it.copy(
                                isProcessing = false,
                                isError = true,
                            )
                        }
                    }

                },
            )
        }
    }
}
