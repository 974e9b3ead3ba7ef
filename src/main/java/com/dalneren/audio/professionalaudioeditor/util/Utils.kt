/*
 * Formats sizes, durations, bitrates and decibel values as display strings, and drives a Media3
 * player's play, pause and seek from the UI. It also checks whether apps are installed, builds
 * share intents for audio files and sets or restores the phone ringtone. The ringtone calls need
 * the system write-settings permission and otherwise hand control to a permission callback. It
 * also scales recorded amplitude lists into 0–255 waveform samples. Everything sits in one
 * stateless object, so the helpers share no data and can be called in any order.
 */
package com.dalneren.audio.professionalaudioeditor.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import androidx.core.content.FileProvider
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.google.common.base.CharMatcher
import com.dalneren.audio.professionalaudioeditor.AudioEditorApp
import com.dalneren.audio.professionalaudioeditor.R
import java.io.File
import java.util.Formatter
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

object Utils {

    /**
     * Package ids passed to isAppInstalled by the wrappers below; they can also be given to
     * shareFile as packageName to target that app directly.
     */
    const val PACKAGE_WHATSAPP = "com.whatsapp"
    const val PACKAGE_WHATSAPP_W4B = "com.whatsapp.w4b"
    const val PACKAGE_TELEGRAM = "org.telegram.messenger"

    /**
     * On API 33+ this uses the typed overload; older versions use the untyped call with a safe
     * cast, so a value of the wrong type comes back as null instead of throwing.
     */
    inline fun <reified T : Parcelable> Intent.parcelable(key: String): T? = when {
        Build.VERSION.SDK_INT >= 33 -> getParcelableExtra(key, T::class.java)
        else -> @Suppress("DEPRECATION") getParcelableExtra(key) as? T
    }

    inline fun <reified T : Parcelable> Intent.parcelableArrayList(key: String): ArrayList<T>? = when {
        Build.VERSION.SDK_INT >= 33 -> getParcelableArrayListExtra(key, T::class.java)
        else -> @Suppress("DEPRECATION") getParcelableArrayListExtra(key)
    }

    /**
     * Uses 1024-based units and two decimals in the default locale, e.g. 1536 gives "1.50 KB" and
     * 3,145,728 gives "3.00 MB".
     */
    fun Long.formatFileSize(helpText: String = ""): String {
        val size = this
        return when {
            // Zero or negative sizes return helpText when it is non-empty; otherwise they print
            // raw, e.g. "0 B" or "-5 B".
            size <= 0 -> helpText.ifEmpty { "$size B" }
            size < 1024 -> "$size B"
            size < 1024 * 1024 -> String.format("%.2f KB", size / 1024f)
            size < 1024 * 1024 * 1024 -> String.format("%.2f MB", size / (1024f * 1024f))
            else -> String.format("%.2f GB", size / (1024f * 1024f * 1024f))
        }
    }

    /**
     * Truncates to whole seconds and never rolls over into hours, e.g. 125,000f gives "02:05" and
     * 3,725,000f gives "62:05".
     */
    fun formatTime(timeMs: Float): String {
        val secs = (timeMs / 1000f).toInt()
        val min = secs / 60
        val sec = secs % 60
        return String.format("%02d:%02d", min, sec)
    }

    /**
     * Same condition that dispatchPlayPause uses to choose pause, so the button icon and the
     * action it triggers stay consistent.
     */
    fun Player.shouldShowPauseButton() = playbackState != Player.STATE_ENDED &&
            playbackState != Player.STATE_IDLE && playWhenReady

    fun Player.dispatchPlayPause() {
        val state = playbackState
        if (state != Player.STATE_IDLE && state != Player.STATE_ENDED && playWhenReady) {
            dispatchPause()
        } else {
            dispatchPlay()
        }
    }

    /**
     * Launches on the main dispatcher in a fresh scope that is not kept, so the job cannot be
     * cancelled from here; the seek runs after this returns, not during the call.
     */
    fun ExoPlayer.seekToInUi(positionMs: Long) {
        CoroutineScope(Dispatchers.Main).launch(block = UtilsSeekToInUiClosure(this, positionMs))
    }

    /**
     * Hours appear only when non-zero, e.g. 3,725,000 ms: hours 1, minutes 62−60=2, seconds
     * 3725−3720=5, giving "01:02:05"; 65,000 ms gives "01:05".
     */
    val Long.toTimer: String
        get() {
            val millis = this
            val hours: Long = TimeUnit.MILLISECONDS.toHours(millis)
            val minutes: Long =
                TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(
                    TimeUnit.MILLISECONDS.toHours(millis),
                )
            val seconds: Long =
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(millis),
                )
            return if (hours == 0L || hours < 0) {
                String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
            } else {
                String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)
            }
        }

    /**
     * Divides by 1000, not 1024, and rounds, e.g. 128,000.0 gives "128k" and 127,600.0 gives
     * "128k".
     */
    val Double.toKb: String
        get() {
            return "${(this / 1000f).roundToLong()}k"
        }

    /**
     * Rounds to one decimal, e.g. 3.14159 becomes 31.4159, rounds to 31, then gives 3.1.
     */
    val Float.dB: Float
        get() {
            return Math.round(this * 10.0f) / 10.0f
        }

    /**
     * An idle player is prepared first, and an ended one is moved to the default position of its
     * current item, so play() starts again instead of doing nothing.
     */
    fun Player.dispatchPlay() {
        when (playbackState) {
            Player.STATE_IDLE -> prepare()
            Player.STATE_ENDED -> {
                seekTo(this.currentMediaItemIndex, C.TIME_UNSET)
            }
        }
        play()
    }

    private fun Player.dispatchPause() {
        pause()
    }

    /**
     * Conversione da millis in stringa HHMMSS.
     */
    val Long.toHHMMSS: String
        get() {
            val millis = this
            // Strips trailing '0' characters from the fractional part only; that branch always
            // ends in nine nanosecond digits, so the seconds field is never reached.
            val charToTrim = CharMatcher.`is`('0')
            val nanos = TimeUnit.MILLISECONDS.toNanos(millis)
            var tempSeconds = TimeUnit.MILLISECONDS.toSeconds(millis)
            // nanosDiff is the sub-second remainder, e.g. 1500 ms gives 1 second and 500,000,000
            // ns, so the result is "00:00:01.500000000" trimmed to "00:00:01.5"; 61,000 ms has no
            // remainder and gives "00:01:01".
            val nanosDiff = nanos - TimeUnit.SECONDS.toNanos(tempSeconds)
            val minutes = TimeUnit.SECONDS.toMinutes(tempSeconds)
            tempSeconds -= TimeUnit.MINUTES.toSeconds(minutes)
            val hours = TimeUnit.MINUTES.toHours(minutes)
            val currentMinutes = minutes - TimeUnit.HOURS.toMinutes(hours)
            return if (nanosDiff == 0L) {
                String.format(
                    "%02d:%02d:%02d",
                    hours,
                    currentMinutes, tempSeconds,
                )
            } else {
                charToTrim.trimTrailingFrom(
                    String.format(
                        "%02d:%02d:%02d.%09d",
                        hours,
                        currentMinutes,
                        tempSeconds,
                        nanosDiff,
                    ),
                )
            }
        }

    /**
     * Conversione da millis in stringa HHMMSS.
     */
    val Long.toHHMMSS_SHORT: String
        get() {
            var timeModified = this
            // C.TIME_UNSET counts as zero, so an unknown duration shows "00:00".
            if (timeModified == C.TIME_UNSET) timeModified = 0
            val prefix = if (timeModified < 0) "-" else ""
            // Adding 500 before dividing rounds half-seconds up, e.g. 3,599,600 ms becomes 3600 s
            // and gives "1:00:00"; −1500 ms gives "-00:02".
            val remainingSeconds = (abs(timeModified) + 500) / 1000
            val seconds = remainingSeconds % 60
            val minutes = remainingSeconds / 60 % 60
            val hours = remainingSeconds / 3600
            val builder = StringBuilder()
            val formatter = Formatter(builder, Locale.getDefault())
            // The builder is new and already empty, so this reset changes nothing; the formatter
            // writes into builder and toString returns that text.
            builder.setLength(0)

            // Once hours are shown, the hour field is not zero-padded but minutes are, e.g.
            // "1:02:05"; below one hour the form is "mm:ss".
            return if (hours > 0) {
                formatter.format(
                    "%s%d:%02d:%02d",
                    prefix,
                    hours,
                    minutes,
                    seconds,
                ).toString()
            } else {
                formatter.format("%s%02d:%02d", prefix, minutes, seconds).toString()
            }
        }

    /**
     * Conversione da tempo in millis a stringa HHMMSS.
     */
    val Number.toStringTime: String
        get() {
            val builder = StringBuilder()
            val formatter = Formatter(builder, Locale.getDefault())
            // Any Number is truncated by toLong before rounding, so 1999.9f counts as 1999 ms and
            // gives "00:02" through the +500 rounding.
            var remainingTime = this.toLong()
            if (remainingTime == C.TIME_UNSET) remainingTime = 0L
            val prefix = if (remainingTime < 0) "-" else ""
            var remainingSeconds = (Math.abs(remainingTime) + 500) / 1000
            val seconds = remainingSeconds % 60
            val minutes = remainingSeconds / 60 % 60
            val hours = remainingSeconds / 3600
            builder.setLength(0)
            // The seconds and minutes fields get new names here only; the output has the same
            // layout as toHHMMSS_SHORT.
            remainingSeconds = seconds
            val remainingMinutes = minutes
            return if (hours > 0) {
                formatter.format("%s%d:%02d:%02d", prefix, hours, remainingMinutes, remainingSeconds)
            } else {
                formatter.format("%s%02d:%02d", prefix, remainingMinutes, remainingSeconds)
            }.toString()
        }

    /**
     * @param context
     * @param packageName
     * @return true if package is installed. otherwise false.
     */
    fun isAppInstalled(context: Context, packageName: String): Boolean {
        val pm: PackageManager = context.packageManager
        var isAppInstalled = false
        try {
            // Only NameNotFoundException maps to false; any other exception from the package
            // manager reaches the caller.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            isAppInstalled = true
        } catch (e: PackageManager.NameNotFoundException) {
            isAppInstalled = false
        }
        return isAppInstalled
    }

    /**
     * @param context context of activity
     * @return true if WhatsApp is installed in the device, otherwise false.
     */
    fun isWhatsAppInstalled(context: Context) = isAppInstalled(
        context,
        PACKAGE_WHATSAPP,
    )

    /**
     * @param context context of activity
     * @return true if WhatsApp Business is installed in the device, otherwise false.
     */
    fun isWhatsAppW4bInstalled(context: Context) = isAppInstalled(
        context,
        PACKAGE_WHATSAPP_W4B,
    )

    /**
     * @param context context of activity
     * @return true if Telegram is installed in the device, otherwise false.
     */
    fun isTelegramInstalled(context: Context) = isAppInstalled(
        context,
        PACKAGE_TELEGRAM,
    )

    /**
     * Builds a send intent for [uri]; without a [packageName] it is wrapped in a chooser.
     */
    fun shareFile(context: Context, packageName: String? = null, uri: Uri?): Intent {
        val mimeType = FileUtil.getMimeType(context, uri)
        var intent = Intent().apply {
            action = Intent.ACTION_SEND
            type = mimeType ?: "audio/*"
            putExtra(Intent.EXTRA_STREAM, uri)
            // Read and write grants let the receiving app open the content URI for the duration of
            // the share.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        // With no packageName the send intent is wrapped in a chooser titled by
        // R.string.share_with; otherwise it is restricted to that package, and starting it fails
        // if the package is absent.
        intent = if (packageName == null) {
            Intent.createChooser(
                intent,
                context.getString(R.string.share_with),
            )
        } else {
            intent.setPackage(packageName)
            intent
        }
        return intent
    }

    /**
     * Shares the file at [absolutePath] through the app's FileProvider.
     */
    fun shareFile(context: Context, packageName: String? = null, absolutePath: String?): Intent {
        // A null path gives a null uri, which the other overload still accepts;
        // FileProvider.getUriForFile throws IllegalArgumentException for a file outside the
        // provider's configured paths.
        val file = absolutePath?.let {
            File(it)
        }
        val uri = file?.let {
            FileProvider.getUriForFile(
                context,
                "com.dalneren.audio.professionalaudioeditor.provider",
                it,
            )
        }
        return shareFile(context, packageName, uri)
    }

    /**
     * Given the context, gets the parent activity by walking the
     * [ContextWrapper] chain.
     *
     * @throws IllegalStateException if no Activity is found.
     */
    internal tailrec fun Context.findActivity(): Activity {
        if (this is Activity) return this
        // Walks baseContext links until an Activity appears; a chain ending in a plain context,
        // such as an application's base context, reaches the throw.
        if (this is ContextWrapper) return baseContext.findActivity()
        throw IllegalStateException("Permissions should be called in the context of an Activity")
    }

    /**
     * Sets [uri] as the default phone ringtone.
     */
    fun setAsRingtone(
        context: Context,
        uri: Uri?,
        onRequestPermission: () -> Unit = UtilsSetAsRingtoneClosure,
    ) {
        // Delegates with UtilsSetAsRingtoneClosure2 built from context as the result callback.
        setAsRingtone(context, uri, UtilsSetAsRingtoneClosure2(context), onRequestPermission)
    }

    /**
     * Sets [uri] as the default phone ringtone, or asks for the system write permission.
     */
    fun setAsRingtone(
        context: Context,
        uri: Uri?,
        onRingtoneHasBeenSet: (Throwable?) -> Unit,
        onRequestPermission: () -> Unit = UtilsSetAsRingtoneClosure3,
    ) {
        // Without the write permission, nothing is written and onRingtoneHasBeenSet is never
        // called; on API levels below M neither callback runs.
        if (PermissionUtil.checkSystemWritePermission(context)) {
            try {
                RingtoneManager.setActualDefaultRingtoneUri(
                    context,
                    RingtoneManager.TYPE_RINGTONE,
                    uri,
                )
                // A null argument means success; a failure passes the caught error to the same
                // callback before its stack trace is printed.
                onRingtoneHasBeenSet(null)
            } catch (error: Throwable) {
                onRingtoneHasBeenSet(error)
                error.printStackTrace()
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                onRequestPermission()
            }
        }
    }

    /**
     * Restores the system default ringtone.
     */
    fun resetRingtone(
        context: Context,
        onRingtoneReset: (Throwable?) -> Unit,
        onRequestPermission: () -> Unit = {},
    ) {
        if (PermissionUtil.checkSystemWritePermission(context)) {
            try {
                // a ringtone of the system: the default uri is the alias of the setting itself
                val defaultRingtoneUri = RingtoneManager.getValidRingtoneUri(context)
                // The chosen URI is logged before being written, so a reset that does not take
                // effect can be traced to the URI chosen.
                Timber.d("resetRingtone.defaultRingtoneUri = $defaultRingtoneUri")
                RingtoneManager.setActualDefaultRingtoneUri(
                    context,
                    RingtoneManager.TYPE_RINGTONE,
                    defaultRingtoneUri,
                )
                onRingtoneReset(null)
            } catch (error: Throwable) {
                onRingtoneReset(error)
                error.printStackTrace()
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                onRequestPermission()
            }
        }
    }

    /**
     * Only UI_MODE_NIGHT_YES counts as night; undefined and any other masked value fall back to
     * day.
     */
    fun isUsingNightModeResources(context: Context) = when (
        context.resources.configuration.uiMode and
            Configuration.UI_MODE_NIGHT_MASK
    ) {
        Configuration.UI_MODE_NIGHT_YES -> true
        Configuration.UI_MODE_NIGHT_NO -> false
        Configuration.UI_MODE_NIGHT_UNDEFINED -> false
        else -> false
    }

    fun convertRecordingData(
        list: IntArrayList,
        durationSec: Int,
    ): IntArray {
        // Recordings over 20 seconds are resampled to AudioEditorApp.longWaveformSampleCount
        // values; shorter ones keep one output per input value.
        if (durationSec > 20) {
            // long recording
            val samples = IntArray(AudioEditorApp.longWaveformSampleCount)
            // With fewer than two inputs per output the nearest lower input is picked, e.g. 150
            // inputs into 100 buckets gives a step of 1.5, so bucket 3 reads index floor(4.5)=4.
            if (list.size() < samples.size * 2) {
                val samplesPerBucket =
                    list.size().toFloat() / AudioEditorApp.longWaveformSampleCount.toFloat()
                for (i in 0 until AudioEditorApp.longWaveformSampleCount) {
                    val index = floor((i.toFloat() * samplesPerBucket).toDouble()).toInt()
                    samples[i] = convertAmp(list.get(index).toDouble())
                }
            } else {
                // Otherwise each bucket sums ceil(step) consecutive inputs and divides by the
                // step, e.g. 1000 inputs into 100 buckets adds indices 10i to 10i+9 and divides by
                // 10.
                val samplesPerBucket =
                    list.size().toFloat() / AudioEditorApp.longWaveformSampleCount.toFloat()
                for (i in 0 until AudioEditorApp.longWaveformSampleCount) {
                    var s = 0
                    val len =
                        ceil(samplesPerBucket.toDouble()).toInt()
                    for (k in 0 until len) {
                        s += list.get((i.toFloat() * samplesPerBucket + k).toInt())
                    }
                    s = (s / samplesPerBucket).toInt()
                    samples[i] = convertAmp(s.toDouble())
                }
            }
            return samples
        } else {
            val samples = IntArray(list.size())
            for (i in 0 until list.size()) {
                samples[i] = convertAmp(list.get(i).toDouble())
            }
            return samples
        }
    }

    private fun convertAmp(amp: Double): Int {
        // Maps an amplitude onto 0–255 relative to Short.MAX_VALUE, truncating, e.g. 16384 gives
        // 127 and 32767 gives 255.
        return (255 * (amp / Short.MAX_VALUE)).toInt()
    }
}
