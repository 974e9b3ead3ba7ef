/*
 * Decodes every listed track in parallel and feeds each track's waveform data into the model while
 * decoding runs. Each track gets its own async job, which turns the callback-based AudioDecoder
 * into a cancellable suspension. The progress and finish callbacks launch coroutines that, under
 * one shared Mutex, store the data in the waveform map under the track's rowId and pass it to
 * updateTracksWithWaveform. A job ends only after its finish callback has stored the final data,
 * and the call returns once every job is done. Failures other than cancellation are logged and
 * swallowed.
 */
package com.dalneren.audio.professionalaudioeditor.ui.viewmodel

import android.content.Context
import com.dalneren.audio.professionalaudioeditor.audiorecorder.AudioDecoder
import com.dalneren.audio.professionalaudioeditor.audiorecorder.AudioDecodingListener
import com.dalneren.audio.professionalaudioeditor.data.Music
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

internal class MixerViewModelProcessWaveformsClosure(
    private val musicsToProcess: List<Music>,
    private val context: Context,
    private val model: MixerViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(parentScope: CoroutineScope) {
        // Create a single Mutex for synchronizing access to the shared _waveformUpdates
        val globalMutex = Mutex()
        try {
            // If any track's job fails, this scope cancels the other jobs and rethrows, so one bad
            // track stops the whole batch.
            coroutineScope {
                val waveformJobs = musicsToProcess.map { music ->
                    async {
                        // Suspends until a listener callback resumes, fails or cancels the
                        // continuation.
                        suspendCancellableCoroutine<Unit> { continuation ->
                            val scope = this // Capture the coroutine scope
                            AudioDecoder.decode(
                                context,
                                music,
                                object : AudioDecodingListener {
                                    override fun onStartProcessing(
                                        duration: Long,
                                        channelsCount: Int,
                                        sampleRate: Int
                                    ) {
                                        // No action needed here
                                    }

                                    override fun onProcessingProgress(
                                        percent: Int,
                                        data: IntArray,
                                        duration: Long
                                    ) {
                                        // The launched coroutine is a child of this track's async
                                        // job, so that job cannot finish while an update is still
                                        // pending.
                                        scope.launch {
                                            // Locking makes the read, copy and write below atomic
                                            // across tracks, so two tracks updating at once cannot
                                            // overwrite each other's entries.
                                            globalMutex.withLock {
                                                // Update the shared _waveformUpdates map
                                                model._waveformUpdates.value = model._waveformUpdates.value.toMutableMap().apply {
                                                    this[music.rowId] = data
                                                }
                                                // Additionally update the specific Music track
                                                model.updateTracksWithWaveform(music.rowId, data)
                                            }
                                        }
                                    }

                                    override fun onFinishProcessing(data: IntArray, duration: Long) {
                                        scope.launch {
                                            globalMutex.withLock {
                                                // Update the shared _waveformUpdates map
                                                model._waveformUpdates.value = model._waveformUpdates.value.toMutableMap().apply {
                                                    this[music.rowId] = data
                                                }
                                                // Additionally update the specific Music track
                                                model.updateTracksWithWaveform(music.rowId, data)
                                                // Resuming only after the final data is stored
                                                // guarantees that the awaiting caller sees the
                                                // complete waveform.
                                                continuation.resume(Unit)
                                            }
                                        }
                                    }

                                    override fun onError(exception: Exception) {
                                        // A failed track fails its async job, which cancels the
                                        // others through the enclosing scope and ends in the catch
                                        // below.
                                        continuation.resumeWithException(exception)
                                    }

                                    // The continuation becomes inactive once it is resumed or its
                                    // job is cancelled.
                                    override fun isCanceled(): Boolean = !continuation.isActive

                                    override fun onProcessingCancel() {
                                        continuation.cancel()
                                    }
                                }
                            )
                        }
                    }
                }
                // Await all waveform decoding jobs to complete
                waveformJobs.awaitAll()
            }
        } catch (e: Exception) {
            // Rethrowing lets cancellation reach the caller instead of being logged as an error.
            if (e is CancellationException) throw e
            // Waveforms stored before the failure stay in the model.
            Timber.e(e, "Error processing waveforms")
        }
    }
}
