package com.dalneren.audio.professionalaudioeditor.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory

object BitmapUtils {

    /** Decodes the image at [path], subsampled by a power of two while it stays at least [reqWidth] x [reqHeight]. */
    fun decodeSampledBitmapFromFile(path: String, reqWidth: Int, reqHeight: Int): Bitmap {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        var sampleSize = 1
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2
        }
        options.inSampleSize = sampleSize
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(path, options)
    }
}
