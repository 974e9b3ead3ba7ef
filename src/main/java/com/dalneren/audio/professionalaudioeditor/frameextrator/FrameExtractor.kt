package com.dalneren.audio.professionalaudioeditor.frameextrator

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Build
import android.util.Size
import com.dalneren.audio.professionalaudioeditor.data.Video
import com.dalneren.audio.professionalaudioeditor.ffmpeg.FFmpegManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import timber.log.Timber

class FrameExtractor(private val context: Context) {

    suspend fun extractFrames(video: Video, desiredFrameCount: Int = 20): Flow<Bitmap> = flow {
        // Target size of the extracted frames
        val size = Size(250, 480)

        val retriever = MediaMetadataRetriever()
        try {

            // Set the data source
            retriever.setDataSource(context, video.uri)

            // Retrieve video duration (milliseconds) and convert it to microseconds
            val durationUs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                ?.toLong()?.times(1000) ?: 0L

            // Fallback to the provided duration (milliseconds) if metadata is missing or invalid
            val effectiveDurationUs = if (durationUs <= 0) video.duration * 1000 else durationUs

            // Calculate frame interval based on duration and desired frame count
            val frameInterval = if (desiredFrameCount > 1) {
                effectiveDurationUs / (desiredFrameCount - 1)
            } else {
                effectiveDurationUs
            }

            var currentTimeUs = 0L
            var extractedFrames = 0
            var failedAttempts = 0

            while (currentTimeUs <= effectiveDurationUs && extractedFrames < desiredFrameCount && failedAttempts < desiredFrameCount / 2) {
                val bitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    retriever.getScaledFrameAtTime(
                        currentTimeUs,
                        MediaMetadataRetriever.OPTION_CLOSEST_SYNC,
                        size.width,
                        size.height
                    )
                } else {
                    // Fallback for API < 27
                    retriever.getFrameAtTime(currentTimeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)?.let { originalBitmap ->
                        Bitmap.createScaledBitmap(originalBitmap, size.width, size.height, false)?.also {
                            if (it !== originalBitmap) {
                                originalBitmap.recycle()
                            }
                        }
                    }
                }
                if (bitmap != null) {
                    // Emit the scaled bitmap
                    emit(bitmap)
                } else {
                    // Count frames that could not be retrieved
                    failedAttempts++
                }

                // Log the extraction progress
                Timber.d("Extracting frame at time: $currentTimeUs, width: ${size.width}, height: ${size.height}")

                // Increment current time for next frame
                currentTimeUs += frameInterval
                extractedFrames++
            }

            // If too many frames failed, use FFmpeg as a fallback
            if (failedAttempts >= desiredFrameCount / 2 && failedAttempts == extractedFrames) {
                FFmpegManager(context).extractFramesWithFFmpeg(
                    video.uri,
                    video.duration,
                    desiredFrameCount,
                    size
                ) { bitmap ->
                    emit(bitmap)
                }
            }

            // Release the retriever to free up resources
            retriever.release()
        } catch (e: Throwable) {
            retriever.release()
            if (e is CancellationException) throw e
            // Fallback to FFmpeg if the extraction above fails
            FFmpegManager(context).extractFramesWithFFmpeg(
                video.uri,
                video.duration,
                desiredFrameCount,
                size
            ) { bitmap ->
                emit(bitmap)
            }
        }
    }
}
