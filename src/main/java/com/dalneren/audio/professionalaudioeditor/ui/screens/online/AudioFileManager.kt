/*
 * Stores downloaded sound files in app-private storage and keeps a JSON list of entries that
 * describe them. Construction creates the folder tree. saveDownloadedAudio copies a file under a
 * name built from the sound's id and name, then records an entry. getDownloadedAudios reads the
 * entries and drops any whose file under that same built name is gone, while deleteAudio removes a
 * file by its stored path along with its entry. Every metadata change rewrites the whole JSON
 * file, with entries keyed by id, and the suspending methods catch exceptions and return them as
 * AudioFileResult.Error.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import android.content.Context
import android.net.Uri
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.freesound.model.Previews
import com.dalneren.freesound.model.Sound
import java.io.File
import kotlin.math.roundToLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import timber.log.Timber

class AudioFileManager(private val context: Context) {
    /**
     * This folder under the app's files directory is the root for everything here; the metadata
     * file sits at its top level beside the three subfolders.
     */
    private val audioDirectory = File(context.filesDir, AUDIO_DIRECTORY)
    private val json: Json = Json { audioJsonConfig() }

    init {
        // Folders are created during construction so later calls find them; a failed mkdirs is
        // only logged and the object is still built.
        createDirectoryStructure()
        Timber.d("AudioFileManager.init")
    }

    private fun createDirectoryStructure() {
        // Crear directorio principal
        if (!audioDirectory.exists()) {
            if (!audioDirectory.mkdirs()) {
                Timber.e("Failed to create audio directory")
            }
        }

        // Crear subdirectorios
        listOf(
            DOWNLOADED_DIR,
            RECORDED_DIR,
            TEMP_DIR
        ).forEach { dirName ->
            File(audioDirectory, dirName).apply {
                if (!exists() && !mkdirs()) {
                    Timber.e("Failed to create $dirName directory")
                }
            }
        }
    }

    /**
     * Creates the downloads folder again if it was removed after construction, so callers can
     * build paths under it directly.
     */
    fun getDownloadedAudioDirectory(): File {
        return File(audioDirectory, DOWNLOADED_DIR).apply {
            if (!exists()) mkdirs()
        }
    }

    companion object {
        private const val AUDIO_DIRECTORY = "audio_files"
        private const val DOWNLOADED_DIR = "downloads"
        private const val RECORDED_DIR = "recordings"
        private const val TEMP_DIR = "temp"
        private const val METADATA_FILE = "audio_metadata.json"
    }

    /**
     * Because Error uses Nothing, it can stand in for any result type; cause carries the caught
     * exception when there is one.
     */
    sealed class AudioFileResult<out T> {
        data class Success<T>(val data: T) : AudioFileResult<T>()
        data class Error(val message: String, val cause: Exception? = null) : AudioFileResult<Nothing>()
    }

    // Guardar audio descargado
    suspend fun saveDownloadedAudio(sound: Sound, audioFile: File): AudioFileResult<File> {
        // All file reads, copies and writes in this call run on the IO dispatcher, off the calling
        // thread.
        return withContext(Dispatchers.IO) {
            try {
                // Validar que el archivo existe y tiene contenido
                if (!audioFile.exists()) {
                    return@withContext AudioFileResult.Error("Source file does not exist")
                }
                // A zero-length source is refused before any space check or copy takes place.
                if (audioFile.length() <= 0) {
                    return@withContext AudioFileResult.Error("Source file is empty")
                }

                // Generar nombre único para el archivo
                val fileName = generateUniqueFileName(sound)
                val targetDirectory = getDownloadedAudioDirectory()
                
                // Verificar espacio disponible
                if (!targetDirectory.hasEnoughSpace(audioFile.length())) {
                    return@withContext AudioFileResult.Error("Not enough storage space")
                }

                // Crear directorio si no existe
                if (!targetDirectory.exists() && !targetDirectory.mkdirs()) {
                    return@withContext AudioFileResult.Error("Failed to create download directory")
                }
                
                val targetFile = File(targetDirectory, fileName)
                
                // Copiar archivo
                audioFile.copyTo(targetFile, overwrite = true)
                
                // Guardar metadatos
                saveAudioMetadata(sound, targetFile)
                
                // Validar que el archivo se copió correctamente
                if (!targetFile.exists() || targetFile.length() <= 0) {
                    return@withContext AudioFileResult.Error("File copy failed")
                }
                
                // Log para debugging
                Timber.d("Successfully saved audio: ${targetFile.absolutePath}")
                
                AudioFileResult.Success(targetFile)
            } catch (e: Exception) {
                Timber.e(e, "Error saving downloaded audio")
                AudioFileResult.Error("Failed to save audio: ${e.message}", e)
            }
        }
    }

    /**
     * Example: id 42 with name "My Song!" becomes "My_Song_" after the replacement, then "my_song"
     * after trimming and lowercasing, giving "sound_42_my_song.mp3". getDownloadedAudios rebuilds
     * names with this same function, so any change here hides entries already saved.
     */
    private fun generateUniqueFileName(sound: Sound): String {
        // Eliminar caracteres especiales y espacios del nombre
        val cleanName = sound.name
            .replace(Regex("[^a-zA-Z0-9]"), "_")
            .replace(Regex("\\s+"), "_")
            .take(50) // Limitar longitud
            .trim('_')
            .lowercase()
        
        return "sound_${sound.id}_$cleanName.mp3"
    }

    private fun File.hasEnoughSpace(requiredBytes: Long): Boolean {
        return this.usableSpace > requiredBytes
    }

    private suspend fun saveAudioMetadata(sound: Sound, file: File) {
        val metadata = AudioMetadata(
            id = sound.id,
            name = sound.name,
            originalUrl = sound.previews.previewHqMp3,
            absolutePath = file.absolutePath, // Ruta absoluta completa al archivo
            downloadDate = System.currentTimeMillis(),
            duration = sound.duration,
            size = file.length(),
            type = AudioType.DOWNLOADED
        )
        
        // Guardar en un archivo JSON
        val metadataFile = File(audioDirectory, METADATA_FILE)
        Timber.d("Saving metadata to ${metadataFile.absolutePath}")
        // An unreadable or malformed metadata file is treated as empty, so the write below
        // replaces it with a list holding only this entry.
        val existingMetadata = if (metadataFile.exists()) {
            try {
                json.decodeFromString<List<AudioMetadata>>(metadataFile.readText())
            } catch (e: Exception) {
                Timber.e(e, "Error reading existing metadata")
                emptyList()
            }
        } else emptyList()
        
        Timber.d("Existing metadata items: ${existingMetadata.size}")
        // An existing entry with the same id is dropped and the new one is appended, so a re-saved
        // sound moves to the end of the list.
        val updatedMetadata = existingMetadata
            .filterNot { it.id == sound.id } // Evitar duplicados
            .plus(metadata)
            
        metadataFile.writeText(
            json.encodeToString(updatedMetadata)
        )
    }

    suspend fun getDownloadedAudios(): AudioFileResult<List<AudioMetadata>> =
        withContext(Dispatchers.IO) {
            try {
                val metadataFile = File(audioDirectory, METADATA_FILE).also {
                    Timber.d("Checking metadata file: ${it.absolutePath}")
                }
                
                if (!metadataFile.exists()) {
                    Timber.d("No metadata file found")
                    return@withContext AudioFileResult.Success(emptyList())
                }

                // A decode failure returns Error and leaves the metadata file unchanged.
                val metadata = try {
                    json.decodeFromString<List<AudioMetadata>>(metadataFile.readText())
                        .also {
                            Timber.d("Read metadata with ${it.size} items")
                        }
                } catch (e: Exception) {
                    Timber.e(e, "Error reading metadata file")
                    return@withContext AudioFileResult.Error("Failed to read metadata file", e)
                }
                
                // Verificar que los archivos aún existen
                val downloadDir = getDownloadedAudioDirectory()
                val filesInDir = downloadDir.listFiles() ?: emptyArray()
                Timber.d("Found ${filesInDir.size} files in download directory")
                
                // A placeholder Sound is built only to reuse the naming rule; just the id and name
                // affect the result, and the other fields are fillers.
                val validMetadata = metadata.filter { audioMetadata ->
                    val fileName = generateUniqueFileName(
                        Sound(
                            id = audioMetadata.id,
                            name = audioMetadata.name,
                            url = "",
                            previews = Previews(audioMetadata.originalUrl),
                            images = null,
                            username = "",
                            duration = audioMetadata.duration,
                            filesize = 0,
                            downloads = 0,
                            avgRating = 0.0
                        )
                    )
                    File(downloadDir, fileName).exists().also { exists ->
                        Timber.d("Checking file: $fileName, exists: $exists")
                    }
                }
                
                // Actualizar archivo de metadatos si hay cambios
                if (validMetadata.size != metadata.size) {
                    Timber.d("Updating metadata file - removing ${metadata.size - validMetadata.size} missing entries")
                    metadataFile.writeText(json.encodeToString(validMetadata))
                }
                
                Timber.d("Returning ${validMetadata.size} valid metadata entries")
                AudioFileResult.Success(validMetadata)
            } catch (e: Exception) {
                Timber.e(e, "Error getting downloaded audios")
                AudioFileResult.Error("Failed to get downloaded audios", e)
            }
        }

    // Eliminar audio
    suspend fun deleteAudio(audioId: Int): AudioFileResult<Boolean> =
        withContext(Dispatchers.IO) {
            try {
                // Obtener metadatos para encontrar el archivo
                val metadataFile = File(audioDirectory, METADATA_FILE)
                // With no metadata there is nothing to delete, and this still counts as success.
                if (!metadataFile.exists()) {
                    return@withContext AudioFileResult.Success(true)
                }
                
                val metadata: List<AudioMetadata> = json.decodeFromString(metadataFile.readText())
                // An id that has no entry also returns Success(true), so deleting twice is
                // harmless.
                val audioToDelete = metadata.find { it.id == audioId }
                    ?: return@withContext AudioFileResult.Success(true)
                
                // Eliminar archivo físico usando la ruta absoluta
                val file = File(audioToDelete.absolutePath)
                if (file.exists()) {
                    file.delete()
                }
                
                // Actualizar metadatos
                val updatedMetadata = metadata.filter { it.id != audioId }
                // The entry is removed even when the file was already gone.
                metadataFile.writeText(json.encodeToString(updatedMetadata))
                
                AudioFileResult.Success(true)
            } catch (e: Exception) {
                AudioFileResult.Error("Failed to delete audio", e)
            }
        }

    // Limpiar archivos temporales
    fun cleanTempFiles() {
        // Only direct children of the temp folder are deleted; if the folder is missing, listFiles
        // returns null and nothing happens.
        File(audioDirectory, TEMP_DIR).listFiles()?.forEach { it.delete() }
    }

    // Generar nombre único para el archivo
    private fun generateUniqueFileName(id: Int, name: String): String {
        val cleanName = name.replace(Regex("[^a-zA-Z0-9]"), "_").take(50)
        return "${id}_$cleanName.mp3"
    }

    /**
     * One saved download: id is the key for replacing and deleting entries, and absolutePath is
     * what deleteAudio and toMusic open. In the code here, saveAudioMetadata is the only place
     * that creates one, always with type DOWNLOADED.
     */
    @Serializable
    data class AudioMetadata(
        val id: Int,
        val name: String,
        val originalUrl: String,
        val absolutePath: String,
        val downloadDate: Long,
        val duration: Double,
        val size: Long,
        val type: AudioType
    )

    @Serializable
    enum class AudioType { DOWNLOADED, RECORDED, TEMP }

    // Logging
    fun logFiles() {
        // Lists only the downloads folder, with each file's size in bytes.
        getDownloadedAudioDirectory().listFiles()?.forEach {
            Timber.d("File: ${it.name} (${it.length()} bytes)")
        }
    }

    fun logMetadata() {
        File(audioDirectory, METADATA_FILE).let { file ->
            if (file.exists()) {
                Timber.d("Metadata content: " + file.readText())
            } else {
                Timber.d("No metadata file found")
            }
        }
    }
}

/**
 * Extensión para convertir AudioMetadata a Music
 */
fun AudioFileManager.AudioMetadata.toMusic(): Music {
    val file = File(this.absolutePath)
    // rowId reuses the entry id, and duration is scaled by 1000 and rounded, so 2.5 becomes 2500.
    return Music(
        rowId = this.id.toLong(),
        uri = Uri.fromFile(file),
        file = file,
        duration = (this.duration * 1000).roundToLong(),
        name = this.name,
        nameWithoutExtension = file.nameWithoutExtension
    )
}

// Settings of the metadata file's JSON: tolerant reading, every field written
internal fun JsonBuilder.audioJsonConfig() {
    // Without this setting, an unknown key makes decoding throw, and saveAudioMetadata would then
    // treat the whole list as empty.
    ignoreUnknownKeys = true
    encodeDefaults = true
}
