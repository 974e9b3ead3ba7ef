package com.dalneren.audio.professionalaudioeditor.audiorecorder.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.unit.TextUnit
import com.dalneren.audio.professionalaudioeditor.util.Utils

/** Waveform of a whole file with a playback cursor; touching it seeks. */
class WaveformViewNew(context: Context) : View(context) {

    interface OnSeekListener {
        fun onSeeking(px: Int, mills: Long)
    }

    private val density = resources.displayMetrics.density
    private var amplitudes = IntArray(0)
    private var durationMills = 0L
    private var playbackMills = 0L
    private var showTime = true
    private var onSeekListener: OnSeekListener? = null
    private val playedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFFF003B.toInt() }
    private val pendingPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x66888888 }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF888888.toInt()
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
    }

    fun setWaveform(amplitude: IntArray, durationMills: Long, totalElapsedMilliseconds: Long) {
        amplitudes = amplitude
        this.durationMills = durationMills
        playbackMills = totalElapsedMilliseconds
        invalidate()
    }

    fun setPlayback(mills: Long) {
        playbackMills = mills
        invalidate()
    }

    fun updateAudioProgress(mills: Long) = setPlayback(mills)

    fun setFontSize(size: TextUnit) {
        textPaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size.value, resources.displayMetrics)
        invalidate()
    }

    fun showBottomTime(show: Boolean) {
        showTime = show
        invalidate()
    }

    fun setOnSeekListener(listener: OnSeekListener) {
        onSeekListener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (durationMills <= 0 || width == 0) return false
        val x = event.x.coerceIn(0f, width.toFloat())
        val mills = (x / width * durationMills).toLong()
        setPlayback(mills)
        onSeekListener?.onSeeking(x.toInt(), mills)
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val textSpace = if (showTime) textPaint.textSize * 1.5f else 0f
        val centerY = (height - textSpace) / 2f
        val cursorX = if (durationMills > 0) width * playbackMills.toFloat() / durationMills else 0f
        if (amplitudes.isNotEmpty()) {
            val max = amplitudes.max().coerceAtLeast(1).toFloat()
            val step = width.toFloat() / amplitudes.size
            val barWidth = (step * 0.6f).coerceAtLeast(1f)
            amplitudes.forEachIndexed { i, amp ->
                val half = (amp / max).coerceAtLeast(0.02f) * centerY
                val x = i * step
                canvas.drawRect(x, centerY - half, x + barWidth, centerY + half, if (x < cursorX) playedPaint else pendingPaint)
            }
        }
        canvas.drawRect(cursorX - density, 0f, cursorX + density, centerY * 2, playedPaint)
        if (showTime) {
            val y = height - textPaint.descent()
            canvas.drawText(Utils.formatTime(playbackMills.toFloat()), 0f, y, textPaint)
            val total = Utils.formatTime(durationMills.toFloat())
            canvas.drawText(total, width - textPaint.measureText(total), y, textPaint)
        }
    }
}
