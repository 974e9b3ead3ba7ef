package com.dalneren.audio.professionalaudioeditor

import android.app.Application
import android.app.DownloadManager
import android.content.Intent
import android.os.MessageQueue
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import org.robolectric.Shadows.shadowOf

/**
 * Stands in for the device's download service behind android.app.DownloadManager, which Robolectric's
 * shadow only records: once the main thread is idle, each new request is fetched into its destination
 * file and marked successful (failed on an HTTP error or no answer), then ACTION_DOWNLOAD_COMPLETE is
 * sent to the app, as the system does.
 */
class DownloadHost(private val app: Application) : MessageQueue.IdleHandler {
    override fun queueIdle(): Boolean {
        val manager = app.getSystemService(DownloadManager::class.java)!!
        val ids = manager.query(DownloadManager.Query()).use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor else null }
                .filter { it.getInt(it.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == 0 } // not taken up yet
                .map { it.getLong(it.getColumnIndexOrThrow(DownloadManager.COLUMN_ID)) }.toList()
        }
        ids.forEach { id ->
            val request = shadowOf(shadowOf(manager).getRequest(id))
            request.status = try {
                val connection = URL(request.uri.toString()).openConnection() as HttpURLConnection
                if (connection.responseCode != HttpURLConnection.HTTP_OK) throw IOException("HTTP ${connection.responseCode}")
                val file = File(request.destination.path!!).apply { parentFile!!.mkdirs() }
                connection.inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
                request.totalSize = connection.contentLengthLong
                request.bytesSoFar = file.length()
                DownloadManager.STATUS_SUCCESSFUL
            } catch (e: IOException) {
                DownloadManager.STATUS_FAILED
            }
            app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .setPackage(app.packageName).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        }
        return true
    }
}
