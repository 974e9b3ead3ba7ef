package com.dalneren.audio.professionalaudioeditor.audiorecorder.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import com.dalneren.audio.professionalaudioeditor.util.IntArrayList

/** Live waveform of the recording in progress: one bar per amplitude, the newest at the right edge. */
class RecordingWaveformView(context: Context) : View(context) {

    private val density = resources.displayMetrics.density
    private val barStep = 3 * density
    private val amplitudes = IntArrayList()
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFFFF003B.toInt()
        strokeWidth = 2 * density
        strokeCap = Paint.Cap.ROUND
    }
    private val axisPaint = Paint().apply { color = 0x33888888 }

    /** Replaces the bars with a recording restored from the service or the preferences. */
    fun setRecordingData(data: IntArrayList, durationMills: Long) {
        amplitudes.clear()
        data.getData().forEach { amplitudes.add(it) }
        invalidate()
    }

    /** Appends one amplitude as reported by MediaRecorder.getMaxAmplitude (0..32767). */
    fun addRecordAmp(amp: Int, mills: Long) {
        amplitudes.add(amp)
        invalidate()
    }

    fun reset() {
        amplitudes.clear()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerY = height / 2f
        canvas.drawLine(0f, centerY, width.toFloat(), centerY, axisPaint)
        val visible = minOf(amplitudes.size(), (width / barStep).toInt())
        val first = amplitudes.size() - visible
        for (i in 0 until visible) {
            val half = (amplitudes[first + i] / Short.MAX_VALUE.toFloat()).coerceIn(0.02f, 1f) * centerY
            val x = width - (visible - i) * barStep
            canvas.drawLine(x, centerY - half, x, centerY + half, barPaint)
        }
    }
}
