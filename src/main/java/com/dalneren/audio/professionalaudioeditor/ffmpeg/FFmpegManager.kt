/*
 * Builds FFmpeg command strings for audio editing (compress, convert, cut, join, video-to-audio,
 * effects, mix) and runs them through FFmpegKit, reporting progress and results through a
 * ResponseState callback. Each public operation follows the same path: emit Loading where it does,
 * create an output entry with FileUtil, turn that Uri into a SAF write parameter, build the
 * command, and pass it to onPrecess. onPrecess reads back the new file on success and deletes the
 * output on cancel or failure. Progress goes to a statistics handler built from the expected
 * output length in seconds, or to JoinStatisticsHandler for joins. extractData reads bitrate and
 * duration, and extractFramesWithFFmpeg turns a video into bitmaps.
 */
package com.dalneren.audio.professionalaudioeditor.ffmpeg

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Size
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.ffmpegkit.FFprobeKit
import com.arthenica.ffmpegkit.ReturnCode
import com.arthenica.ffmpegkit.Statistics
import com.dalneren.audio.professionalaudioeditor.data.AppOptions
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.data.ResponseState
import com.dalneren.audio.professionalaudioeditor.data.compressor.AudioDataExtraction
import com.dalneren.audio.professionalaudioeditor.data.compressor.AudioSaveCompressProperties
import com.dalneren.audio.professionalaudioeditor.data.conversor.AudioSaveConverterProperties
import com.dalneren.audio.professionalaudioeditor.data.cutter.AudioSaveCutterProperties
import com.dalneren.audio.professionalaudioeditor.data.equalizer.AudioEffects
import com.dalneren.audio.professionalaudioeditor.data.join.AudioSaveJoinProperties
import com.dalneren.audio.professionalaudioeditor.data.join.JoinTransition
import com.dalneren.audio.professionalaudioeditor.data.mixer.AudioSaveMixerProperties
import com.dalneren.audio.professionalaudioeditor.data.mixer.AudioTrack
import com.dalneren.audio.professionalaudioeditor.data.videotoaudio.AudioSaveVideoToAudioProperties
import com.dalneren.audio.professionalaudioeditor.util.BitmapUtils
import com.dalneren.audio.professionalaudioeditor.util.FileUtil
import com.dalneren.audio.professionalaudioeditor.util.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.File
import kotlin.math.min
import kotlin.math.roundToLong

/**
 * The Context is the only field; it is used for SAF parameters, ContentResolver deletes and
 * metadata reads, so calls share no state of their own beyond FFmpegKit's global session list.
 */
class FFmpegManager(private val context: Context) {

    /**
     * Runs FFprobe on the IO dispatcher and passes its stream listing to the private overload.
     * Returns null when any step throws or when the session has no output.
     */
    suspend fun extractData(uri: Uri): AudioDataExtraction? = withContext(Dispatchers.IO) {
        runCatching {
            val session = FFprobeKit.execute(
                "-v quiet -show_streams ${FFmpegKitConfig.getSafParameterForRead(context, uri)}"
            )

            // A null session or null output skips the let block, so the runCatching result, and
            // the method's result, is null.
            session?.output?.let {
                extractData(uri, it)
            }
        }.getOrNull()
    }

    /**
     * Parses FFprobe -show_streams text into a map keyed by stream type and reads the "audio"
     * entry. Returns null only when the map is empty; a missing or non-numeric value becomes -1.
     */
    private fun extractDataFFmpeg(output: String): AudioDataExtraction? {
        val streamMap = FFmpegUtils.extractVideoAudioInfo(output)
        if (streamMap.isNotEmpty()) {
            val audioMap = streamMap["audio"]
            val bitrate = audioMap?.get("bit_rate")?.trim()
            val duration = audioMap?.get("duration")?.trim()

            // A bitrate such as "128000" passes the number check and becomes 128000; anything else
            // gives -1.
            val stringBitrate = if (FFmpegUtils.isNumber(bitrate)) bitrate?.toInt() ?: -1 else -1
            // FFprobe reports duration in seconds, so it is scaled to milliseconds and rounded:
            // "12.3456" gives 12345.6 and then 12346.
            val stringDuration = if (FFmpegUtils.isNumber(duration)) duration?.let {
                val asDouble = it.toDouble()
                (asDouble * 1000).roundToLong()
            } ?: -1L else -1L

            return AudioDataExtraction(bitrate = stringBitrate, duration = stringDuration)
        }

        return null
    }

    /**
     * Prefers MediaMetadataRetriever values and parses the FFprobe output only when one of them is
     * missing. If setDataSource or a number conversion throws, the catch branch uses FFprobe
     * values alone. The retriever is released in every case, and any error from release is
     * ignored.
     */
    private fun extractData(uri: Uri, output: String): AudioDataExtraction {
        val metadataRetriever = MediaMetadataRetriever()
        return runCatching {
            metadataRetriever.setDataSource(context, uri)

            val durationString = metadataRetriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_DURATION
            )
            val bitrateString = metadataRetriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_BITRATE
            )

            // Só consulta o FFprobe quando falta algum metadado
            val exctractDataFFmpeg =
                if (bitrateString != null && durationString != null) null else extractDataFFmpeg(output)

            // Each value falls back separately: retriever first, then FFprobe, then -1. For
            // example, duration "5000" with no bitrate keeps 5000 ms and takes the bitrate from
            // FFprobe.
            val bitrate = bitrateString?.toInt() ?: exctractDataFFmpeg?.bitrate ?: -1
            val duration =
                durationString?.toLong() ?: exctractDataFFmpeg?.duration ?: -1L

            AudioDataExtraction(bitrate = bitrate, duration = duration)
        }.getOrElse { exception ->
            exception.printStackTrace()

            // This path runs after a retriever failure, so FFprobe is the only source; a null
            // parse gives -1 for both fields.
            val exctractDataFFmpeg = extractDataFFmpeg(output)

            val bitrate = exctractDataFFmpeg?.bitrate ?: -1
            val duration = exctractDataFFmpeg?.duration ?: -1

            AudioDataExtraction(bitrate = bitrate, duration = duration)
        }.also { runCatching { metadataRetriever.release() } }
    }

    /**
     * Compresses one audio file. The output keeps the source extension (mp3 if there is no file)
     * and the source MIME type (audio/mpeg if there is none).
     */
    fun compress(
        properties: AudioSaveCompressProperties,
        onResult: (ResponseState<Music>) -> Unit
    ) {
        onResult(ResponseState.Loading)

        val cd = properties.audio
        val fileName = properties.fileOutputName
        val fileExtension = cd.file?.extension ?: "mp3"
        val fileMimeType = cd.mimeType ?: "audio/mpeg"
        val outputFileName = "$fileName.$fileExtension"
        // The expected output length in seconds, scaled by speed because atempo shortens or
        // lengthens the result: 60000 ms at speed 2 gives 30.0 s for progress reporting.
        val totalDuration = (cd.duration / properties.speed) / 1_000.0
        // A null output Uri ends the operation with a Failure, and no command runs.
        val outputUri = FileUtil.createOutputAudioFile(
            context, outputFileName, fileMimeType, AppOptions.Compress
        ) ?: run {
            onResult(ResponseState.Failure(errorMessage = "Uri de entrada é nulo"))

            return
        }

        // Converts the content Uri into a parameter string that FFmpegKit can open for writing.
        val outputPathFile = FFmpegKitConfig.getSafParameterForWrite(context, outputUri)
        val inputUri = cd.uri
        val command = createCompressorCommand(inputUri, properties, outputPathFile)

        Timber.i("FFmpegManager.COMANDO == $command")

        onPrecess(command, outputUri, totalDuration, onResult)
    }

    /**
     * Converts to another format. The extension is the lowercased format title, so a title "MP3"
     * with name "song" gives "song.mp3". The duration is not scaled, because no tempo change is
     * applied.
     */
    fun convert(
        properties: AudioSaveConverterProperties,
        onResult: (ResponseState<Music>) -> Unit
    ) {
        onResult(ResponseState.Loading)

        val fileName = properties.fileOutputName
        val formatExtension = properties.format.title.lowercase()
        val outputFileName = "$fileName.$formatExtension"

        val totalDuration = properties.audio.duration / 1_000.0
        val outputUri = FileUtil.createOutputAudioFile(
            context, outputFileName, properties.format.mimeType, AppOptions.Converter
        ) ?: run {
            onResult(ResponseState.Failure(errorMessage = "Uri de entrada é nulo"))

            return
        }
        val outputFile = FFmpegKitConfig.getSafParameterForWrite(context, outputUri)
        val command = createConversorCommand(properties, outputFile)

        Timber.i("FFmpegManager.COMANDO == $command")

        onPrecess(command, outputUri, totalDuration, onResult)
    }

    /**
     * Cuts or removes a time range. With AppOptions.Cut the output goes through
     * createOutputAudioFile; any other option writes through createAudioFileInRingtones. A missing
     * output name becomes "name".
     */
    fun cut(
        properties: AudioSaveCutterProperties,
        appOptions: AppOptions,
        onResult: (ResponseState<Music>) -> Unit
    ) {
        val audio = properties.audio
        val fileName = properties.fileOutputName ?: "name"
        val fileExtension = audio.file?.extension
        val fileMimeType = audio.mimeType ?: "audio/mpeg"
        // Same speed scaling as compress, because the cutter command applies atempo before
        // selecting the range.
        val totalDuration = (audio.duration / properties.speed) / 1_000.0
        val outputUri = (if (appOptions == AppOptions.Cut)
            FileUtil.createOutputAudioFile(
                context, fileName, fileMimeType, AppOptions.Cut
            ) else FileUtil.createAudioFileInRingtones(context, fileName, fileMimeType)) ?: run {
            onResult(ResponseState.Failure(errorMessage = "Uri de entrada é nulo"))

            return
        }
        val outputFile = FFmpegKitConfig.getSafParameterForWrite(context, outputUri)
        val command = createCutterCommand(properties, outputFile)

        Timber.i("FFmpegManager.COMANDO == $command")

        onPrecess(command, outputUri, totalDuration, onResult)
    }

    /**
     * Joins several files into one mp3. The expected length is the sum of the input durations:
     * 30000 ms plus 45000 ms gives 75.0 s.
     */
    fun join(properties: AudioSaveJoinProperties, onResult: (ResponseState<Music>) -> Unit) {
        onResult(ResponseState.Loading)

        val outputFileName = "${properties.fileOutputName}.mp3"

        val totalDuration = properties.audios.sumOf { it.duration } / 1_000.0
        val outputUri = FileUtil.createOutputAudioFile(
            context, outputFileName, "audio/mpeg", AppOptions.Merge
        ) ?: run {
            onResult(ResponseState.Failure(errorMessage = "Uri de entrada é nulo"))

            return
        }
        val outputFile = FFmpegKitConfig.getSafParameterForWrite(context, outputUri)

        Timber.i("FFmpegManager.transition == ${properties.advancedOptions.transition}")

        // The transition picks one of three builders; fadeDuration is passed only to the fade
        // variants.
        val command = when(properties.advancedOptions.transition) {
            JoinTransition.NORMAL -> createJoinCommand(properties.audios, outputFile)
            JoinTransition.AFADE -> createJoinCommandWithAfade(
                properties.audios,
                outputFile,
                properties.advancedOptions.fadeDuration
            )
            JoinTransition.ACROSSFADE -> createJoinCommandWithAcrossfade(
                properties.audios,
                outputFile,
                properties.advancedOptions.fadeDuration
            )
        }

        Timber.i("FFmpegManager.COMANDO == $command")

        // Calls the four-argument onPrecess directly, so statistics go to JoinStatisticsHandler,
        // which also receives the join properties, instead of ProcessStatisticsHandler.
        onPrecess(command, outputUri, onResult, JoinStatisticsHandler(totalDuration, properties, onResult))
    }

    /**
     * Extracts the audio track from a video into the chosen format. Progress uses the full video
     * duration.
     */
    fun convertVideoToAudio(
        properties: AudioSaveVideoToAudioProperties,
        onResult: (ResponseState<Music>) -> Unit
    ) {
        onResult(ResponseState.Loading)

        val fileName = properties.fileOutputName
        val formatExtension = properties.format.title.lowercase()
        val outputFileName = "$fileName.$formatExtension"

        val totalDuration = properties.video.duration / 1_000.0
        val outputUri = FileUtil.createOutputAudioFile(
            context, outputFileName, properties.format.mimeType, AppOptions.VideoToAudio
        ) ?: run {
            onResult(ResponseState.Failure(errorMessage = "Uri de entrada é nulo"))

            return
        }
        val outputFile = FFmpegKitConfig.getSafParameterForWrite(context, outputUri)
        val command = createConversorVideoToAudioCommand(properties, outputFile)

        Timber.i("FFmpegManager.COMANDO == $command")

        onPrecess(command, outputUri, totalDuration, onResult)
    }
    
    /**
     * Applies speed, pitch, equalizer and bass effects. The output name comes from
     * FileUtil.generateFileName rather than from the caller, and the progress length is scaled by
     * the requested speed.
     */
    fun effect(
        audio: Music,
        audioEffects: AudioEffects,
        onResult: (ResponseState<Music>) -> Unit
    ) {
        val fileName = FileUtil.generateFileName(AppOptions.Equalizer)
        val fileExtension = audio.file?.extension
        val fileMimeType = audio.mimeType ?: "audio/mpeg"
        val totalDuration = (audio.duration / audioEffects.speed) / 1_000.0
        val outputUri = FileUtil.createOutputAudioFile(
            context, fileName, fileMimeType, AppOptions.Equalizer
        ) ?: run {
            onResult(ResponseState.Failure(errorMessage = "Uri de entrada é nulo"))

            return
        }
        val outputFile = FFmpegKitConfig.getSafParameterForWrite(context, outputUri)
        val command = audioEffectCommand(audio, audioEffects, outputFile)

        Timber.i( "FFmpegManager.COMANDO == $command")

        onPrecess(command, outputUri, totalDuration, onResult)
    }

    /**
     * The input is the SAF read parameter, or the file's absolute path if getting the parameter
     * throws.
     */
    private fun createConversorVideoToAudioCommand(
        properties: AudioSaveVideoToAudioProperties,
        outputPath: String
    ): String {
        val outputFile = runCatching {
            FFmpegKitConfig.getSafParameterForRead(context, properties.video.uri)
        }.getOrElse {
            properties.video.file?.absolutePath
        }

        buildString {
            append("-i ")
            append("\"$outputFile\" ")

            // Seeking is added only when the chosen range is shorter than the video: 10000–70000
            // ms on a 120000 ms video spans 60000 ms, so -ss and -to are written. They follow -i,
            // so FFmpeg treats them as output options.
            if (properties.videoTime.endMillis - properties.videoTime.startMillis < properties.video.duration) {
                append("-ss ${with(Utils) { properties.videoTime.startMillis.toHHMMSS }} ")
                append("-to ${with(Utils) { properties.videoTime.endMillis.toHHMMSS }} ")
            }

            // -vn drops the video stream and -ar resamples the audio to 44100 Hz.
            append("-vn -ar 44100 ")
            
            // A volume of 0 dB means no change, so the filter is written only for non-zero values.
            if (properties.volume != 0f) {
                append("-filter:a ")
                append("\"volume=${properties.volume}dB\" ")
            }

            append("\"$outputPath\"")

        }.also {
            // The return inside also exits the whole function with the built string.
            return it
        }
    }

    /**
     * Loudness-normalizes each input to -24 LUFS and then concatenates them in list order. With
     * two inputs the graph reads
     * "[0:a]loudnorm…[loudnorm0];[1:a]loudnorm…[loudnorm1];[loudnorm0][loudnorm1]concat=n=2:v=0:a=1[out]".
     */
    private fun createJoinCommand(audios: List<Music>, outputPath: String): String {
        val listInputCommands = mutableListOf<String>()
        val loudnormCommands = mutableListOf<String>()

        audios.forEachIndexed { index, audio ->
            val inputFile = runCatching {
                FFmpegKitConfig.getSafParameterForRead(context, audio.uri)
            }.getOrElse {
                audio.file?.absolutePath
            }

            listInputCommands.add("-i \"$inputFile\"")

            loudnormCommands.add(
                "[$index:a]loudnorm=I=-24:TP=-1.5:LRA=11[loudnorm$index];"
            )
        }

        // The concat input labels must appear in the same order as the inputs, because concat
        // joins its pads in sequence.
        val concatCommand = loudnormCommands.joinToString("") +
                loudnormCommands.indices.joinToString("") { "[loudnorm$it]" } +
                "concat=n=${audios.size}:v=0:a=1[out]"

        listInputCommands.add("-filter_complex \"$concatCommand\"")
        listInputCommands.add("-map \"[out]\"")
        listInputCommands.add("\"$outputPath\"")

        val command = listInputCommands.joinToString(separator = " ")

        return command
    }

    /**
     * Each input gets a fade-in at its start, loudness normalization to -16 LUFS and a fade-out
     * before its end, and the results are concatenated. Stream specifier [i:0] takes the first
     * stream of each input.
     */
    private fun createJoinCommandWithAfade(audios: List<Music>, outputFile: String, fadeDuration: Int = 2): String {
        // Inputs
        val inputs = audios.joinToString(" ") {
            val inputFile = runCatching {
                FFmpegKitConfig.getSafParameterForRead(context, it.uri)
            }.getOrElse { t ->
                it.file?.absolutePath
            }

            "-i \"$inputFile\""
        }

        // Construção do filter_complex
        val filter = buildString {
            audios.forEachIndexed { index, music ->
                // Converte duração de milisegundos para segundos
                val duration = music.duration / 1_000.0

                // Adiciona a transição: fade-in, loudnorm e fade-out
                append("[$index:0] afade=t=in:ss=0:d=$fadeDuration, ")
                append("loudnorm=I=-16:TP=-1.5:LRA=11, ")
                // The fade-out start is the track length in seconds minus the fade: a 30000 ms
                // track with a 2 s fade gives st=28.0.
                append("afade=t=out:st=${duration - fadeDuration}:d=$fadeDuration [a$index]; ")
            }

            // Adiciona os streams processados e o concat
            append(
                audios.indices.joinToString(separator = "") { "[a$it]" }
            )
            // The [a0][a1]… labels produced above feed concat in list order, and [aout] is the
            // stream mapped to the output.
            append("concat=n=${audios.size}:v=0:a=1[aout]")
        }

        // Comando final do FFmpeg
        return "$inputs -filter_complex \"$filter\" -map \"[aout]\" \"$outputFile\""
    }

    /**
     * Chains acrossfade pairwise. [0:0] and [1:0] make [a0], [a0] and [2:0] make [a1], and so on.
     * The last pair writes [aout] instead of a numbered label.
     */
    private fun createJoinCommandWithAcrossfade(audios: List<Music>, outputFile: String, fadeDuration: Int = 2): String {
        // Inputs
        val inputs = audios.joinToString(" ") {
            val inputFile = runCatching {
                FFmpegKitConfig.getSafParameterForRead(context, it.uri)
            }.getOrElse { t ->
                it.file?.absolutePath
            }

            "-i \"$inputFile\""
        }

        // Construção do filter_complex
        val filter = buildString {
            audios.forEachIndexed { index, _ ->
                val next = index + 1

                // The last index has no following track, so it adds no filter of its own.
                if (index < audios.size - 1) {
                    // Duração das faixas atuais e seguintes
                    val durationCurrent = audios[index].duration / 1_000.0
                    // The fade is capped at half of each neighbouring track, in whole seconds:
                    // with a 2 s fade and tracks of 3000 ms and 10000 ms, the halves are 1 and 5,
                    // so d=1.
                    val durationNext = audios[next].duration / 1_000.0

                    // Garantir que o fade não ultrapasse a metade da duração
                    val adjustedFadeDuration = min(
                        fadeDuration,
                        min((durationCurrent / 2).toInt(), (durationNext / 2).toInt())
                    )

                    // Adiciona o crossfade entre o resultado anterior e a faixa seguinte
                    val input = if (index == 0) "[0:0]" else "[a${index - 1}]"
                    // "; " separates the chained filters and is added only after intermediate
                    // outputs; [aout] ends the graph.
                    val output = if (next == audios.size - 1) "[aout]" else "[a$index]; "
                    append("$input[$next:0]acrossfade=d=$adjustedFadeDuration$output")
                }
            }
        }

        // Comando final do FFmpeg
        return "$inputs -filter_complex \"$filter\" -map \"[aout]\" \"$outputFile\""
    }

    /**
     * Builds the compression command: input, target bitrate, optional tempo and volume filters,
     * optional sample rate and channel count, no video, then the output.
     */
    private fun createCompressorCommand(
        audioUri: Uri,
        properties: AudioSaveCompressProperties,
        outputPath: String
    ): String {
        val inputFile = runCatching {
            FFmpegKitConfig.getSafParameterForRead(context, audioUri)
        }.getOrElse {
            properties.audio.file?.absolutePath
        }

        val commandParts = mutableListOf<String>().apply {
            add("-i")
            add("\"$inputFile\"")
            add("-b:a")
            // The bitrate is given in bits per second and divided by 1000 for the k suffix: 128000
            // becomes "128.0k".
            add("${properties.bitrate.div(1000.0)}k") // Output bitrate (bps)
        }

        val filtroAudio = buildString {
            // Velocidade
            val tempoCorrection = when {
                properties.speed == 1.0f -> ""
                // Every speed under 0.5 is turned into two 0.5 stages, which multiply to a fixed
                // 0.25x no matter what the exact value is.
                properties.speed < 0.5f -> "atempo=0.5,atempo=0.5" // Para velocidades < 0.5
                else -> "atempo=${properties.speed}"
            }
            append(tempoCorrection)

            // Volume
            if (properties.volume != 0f) {
                // The comma is needed only when a tempo filter is already present; volume alone
                // gives "volume=3.0dB".
                if (isNotEmpty()) append(",")
                append("volume=${properties.volume}dB")
            }
        }

        // Adiciona filtro ao comando apenas se necessário
        if (filtroAudio.isNotEmpty()) {
            commandParts.add("-filter:a")
            commandParts.add("\"$filtroAudio\"")
        }

        // Configurações avançadas
        if (properties.advanceOpitons) {
            commandParts.add("-ar")
            commandParts.add("${properties.samplingRates}") // Sampling rate
            commandParts.add("-ac")
            commandParts.add("${properties.channels}") // Number of channels
        }

        // OutPut Path File
        commandParts.add("-vn")
        commandParts.add(outputPath)

        return commandParts.joinToString(" ")
    }

    /**
     * Re-encodes the input with the codec of the chosen format. No other options are set, so the
     * other output parameters come from FFmpeg's defaults for that codec.
     */
    private fun createConversorCommand(
        properties: AudioSaveConverterProperties,
        outputPath: String
    ): String {
        val inputPath = properties.audio.uri
        val format = properties.format
        val inputFile = runCatching {
            FFmpegKitConfig.getSafParameterForRead(context, inputPath)
        }.getOrElse {
            properties.audio.file?.absolutePath
        }

        val commandParts = mutableListOf<String>().apply {
            add("-i")
            add("\"$inputFile\"")
            add("-c:a")
            add(format.codec) // Define o codec de áudio
            add(outputPath)
        }

        return commandParts.joinToString(" ")
    }

    /**
     * Builds the cut command. atempo runs first, then aselect keeps the range (trim side) or
     * everything outside it. asetpts=N/SR/TB rebuilds timestamps from the sample count so the kept
     * samples play back to back.
     */
    private fun createCutterCommand(
        properties: AudioSaveCutterProperties,
        outputPath: String
    ): String {
        val inputPath = properties.audio.uri
        val audioTimeData = properties.audioTimeData
        val speedValue = properties.speed
        val trimSide = properties.isTrimSide
        val inputFile = runCatching {
            FFmpegKitConfig.getSafParameterForRead(context, inputPath)
        }.getOrElse {
            properties.audio.file?.absolutePath
        }

        // Range times are divided by speed because aselect sees the sped-up timeline: a start of
        // 10000 ms at speed 2 becomes 5.0 s.
        val beggin = (audioTimeData.startMillis / speedValue) / 1000f
        val end = (audioTimeData.endMillis / speedValue) / 1000f

        val commandParts = mutableListOf<String>().apply {
            add("-i")
            add("\"$inputFile\"")

            val filtroAudio = buildString {
                // Velocidade
                if (speedValue != 1.0f) {
                    // Below 0.5 the tempo is split into two stages whose product is the speed: 0.4
                    // gives atempo=0.5,atempo=0.8. The second stage is clamped at 0.5.
                    append(
                        if (speedValue < 0.5f) "atempo=0.5,atempo=${(speedValue / 0.5f).coerceAtLeast(0.5f)}," else "atempo=$speedValue,"
                    )
                }

                // Selecionar as partes: trim ou não trim
                append(
                    if (trimSide) {
                        "aselect='between(t\\,$beggin\\,$end)',asetpts=N/SR/TB"
                    } else {
                        "aselect='not(between(t\\,$beggin\\,$end))',asetpts=N/SR/TB"
                    }
                )
            }

            if (filtroAudio.isNotEmpty()) {
                add("-af")
                add("\"$filtroAudio\"")
            }

            // OutPut Path File
            add("\"$outputPath\"")
        }

        return commandParts.joinToString(" ")
    }

    /**
     * Input speed and pitch are clamped to 0.25–2.0. Pitch comes from asetrate, which changes
     * tempo and pitch together, followed by aresample back to 44100 Hz.
     */
    fun audioEffectCommand(
        audio: Music,
        audioEffects: AudioEffects,
        outputPath: String
    ):String {
        val inputFilePath = runCatching {
            FFmpegKitConfig.getSafParameterForRead(context, audio.uri)
        }.getOrElse {
            audio.file?.absolutePath
        }

        val speedValue = audioEffects.speed.coerceIn(0.25f, 2.0f)// Limita velocidade entre 0.25x e 2.0x
        val pitchValue = audioEffects.pitch.coerceIn(0.25f, 2.0f)// Limita pitch entre 0.25x e 2.0x
        val equalizerData = audioEffects.equalizerData
        
        // Constrói as strings dos filtros equalizadores
        val fIlterEqualizer = equalizerData?.bandLevels?.let { levels ->
            levels.mapIndexed { index, level ->
                // Obtém frequência central correspondente ao índice
                val frequency = audioEffects.equalizerData?.bandFrequencies?.get(index) ?: 10_000
                // Cria string de ganho para o filtro
                "equalizer=f=${frequency.div(1000)}:width_type=o:width=2:g=${level.div(100.0)}"
            }.joinToString(",")
        } ?: ""

        // asetrate changes tempo by the pitch factor, so atempo is divided by pitch to cancel that
        // change. Speed 1 with pitch 2 gives atempo=0.5, and after asetrate the net tempo is 1.0
        // while the pitch is doubled.
        val speed = speedValue / pitchValue  // Ajusta a velocidade mantendo o tom

        return buildString {
            // Input
            append("-i \"$inputFilePath\" -filter_complex \"aresample=44100,")

            // Controle de velocidade (atempo)
            if (speed < 0.5f) {
                // Splits tempos under 0.5 the same way as the cutter: 0.25 gives
                // atempo=0.5,atempo=0.5.
                append("atempo=0.5,atempo=${(speed / 0.5f).coerceAtLeast(0.5f)}, ")
            } else {
                append("atempo=$speed, ")
            }

            // Ajuste de velocidade e pitch
            append("asetrate=44100*$pitchValue,aresample=44100")

            // Equalizer
            if (fIlterEqualizer.isNotEmpty() && audioEffects.equalizerData?.isNormalPreset != true) {
                append(",")
                append(fIlterEqualizer)
            }

            // Controle de bass
            if (audioEffects.bassStrengthEnabled) {
                append(",")
                append("bass=g=${mapBassStrengthToGain(audioEffects.bassStrength)}")
            }

            append("\" ")

            // Output
            append("\"$outputPath\"")
        }
    }

    // Função para mapear a intensidade para o valor de ganho
    private fun mapBassStrengthToGain(bassStrength: Short): Float {
        // The mapping is linear from 0–1000 onto -20 to +20 dB: 0 gives -20, 500 gives 0 and 1000
        // gives 20. Values above 1000 go past +20.
        val maxGain = 20  // Máximo de 20dB de ganho
        val minGain = -20 // Mínimo de -20dB de ganho
        val range = maxGain - minGain // Intervalo total de 40dB

        // Mapeia o valor de bassStrength para o intervalo de ganho (de -20dB a 20dB)
        val gain = minGain + (bassStrength / 1000f) * range

        return gain
    }

    /**
     * Mixes tracks placed on a timeline. The output extension comes from properties.format, the
     * MIME type from properties.mimeType, and the progress length from the latest track end.
     */
    fun mix(properties: AudioSaveMixerProperties, onResult: (ResponseState<Music>) -> Unit) {
        onResult(ResponseState.Loading)

        val outputFileName = "${properties.fileOutputName}.${properties.format}"
        val totalDuration = calculateTotalDuration(properties.tracks) / 1_000.0
        val outputUri = FileUtil.createOutputAudioFile(
            context, outputFileName, properties.mimeType, AppOptions.Mixer
        ) ?: run {
            onResult(ResponseState.Failure(errorMessage = "Output URI is null"))

            return
        }
        val outputFile = FFmpegKitConfig.getSafParameterForWrite(context, outputUri)
        val command = createMixerCommand(properties, outputFile)

        Timber.i("FFmpegManager.COMANDO == $command")

        onPrecess(command, outputUri, totalDuration, onResult)
    }

    /**
     * Takes the latest track end on the timeline and adds 100 ms of margin. A track at position
     * 5000 with trimEnd 20000 gives 25100. An empty list gives 0.
     */
    private fun calculateTotalDuration(tracks: List<AudioTrack>): Long {
        return tracks.maxOfOrNull { it.currentPosition.toLong() + it.trimEnd.toLong() }?.let {
            it + 100
        } ?: 0L
    }

    private fun createMixerCommand(
        properties: AudioSaveMixerProperties,
        outputPath: String
    ): String {
        // Inputs
        val inputs = properties.tracks.joinToString(" ") {
            val inputFile = runCatching {
                FFmpegKitConfig.getSafParameterForRead(context, it.uri)
            }.getOrNull()
            // A track whose read parameter cannot be obtained adds an empty string to the input
            // list and no -i option.
            if (inputFile != null) "-i \"$inputFile\"" else ""
        }

        // Construção do filter_complex
        val filter = buildString {
            // Each track's filter chain is, in this order: optional volume, optional trim with
            // timestamp reset, optional delay, then conversion to float planar samples at 44100 Hz
            // so amix gets matching formats.
            properties.tracks.forEachIndexed { index, track ->
                append("[${index}:a]")
                val effects = mutableListOf<String>()

                // Volume
                if (track.volume != 1f) {
                    // Volume here is a linear factor, so 1 means unchanged.
                    effects.add("volume=${track.volume}")
                }

                // Trimming
                val needsTrim = track.trimStart > 0f || track.trimEnd < track.duration
                if (needsTrim) {
                    val trimStart = (track.trimStart / 1_000.0).toString()
                    // Trim bounds change from milliseconds to seconds. trimStart 2000 and trimEnd
                    // 8000 on a 10000 ms track give "atrim=start=2.0:end=8.0".
                    val trimEnd = (track.trimEnd / 1_000.0).toString()

                    val trimFilter = buildString {
                        append("atrim=")
                        if (track.trimStart > 0f) append("start=$trimStart")
                        if (track.trimEnd < track.duration) {
                            if (track.trimStart > 0f) append(":")
                            append("end=$trimEnd")
                        }
                    }
                    effects.add(trimFilter)
                    // asetpts=PTS-STARTPTS resets the trimmed audio to start at zero, so adelay
                    // alone decides where the track begins.
                    effects.add("asetpts=PTS-STARTPTS")
                }

                // Delay
                val delay = (track.currentPosition + track.trimStart).let {
                    // adelay takes milliseconds per channel, separated by |. Position 3000 with
                    // trimStart 2000 gives adelay=5000|5000. A total of zero adds no delay.
                    if (it > 0f) "adelay=${it.toLong()}|${it.toLong()}" else null
                }
                delay?.let { effects.add(it) }

                // Aplicar efeitos
                if (effects.isNotEmpty()) {
                    append(effects.joinToString(","))
                    append(",")
                }

                // Format conversion
                append("aformat=sample_fmts=fltp:sample_rates=44100")
                append("[a${index}]; ")
            }

            // Mixagem
            append(
                properties.tracks.indices.joinToString(separator = "") {
                    "[a$it]"
                }
            )
            // amix combines all labelled streams. dropout_transition=0 re-balances volume at once
            // when an input ends; loudnorm then brings the mix to -16 LUFS.
            append("amix=inputs=${properties.tracks.size}:dropout_transition=0,")
            append("loudnorm=I=-16:TP=-1.5:LRA=11[aout]")
        }

        // Output options
        val outputPathFormatted = "\"$outputPath\""
        // The encoder settings are fixed: MP3, 192 kb/s, 44.1 kHz, stereo.
        val outputOptions = "-c:a libmp3lame -b:a 192k -ar 44100 -ac 2 $outputPathFormatted"

        // Command
        return "$inputs -filter_complex \"$filter\" -map \"[aout]\" $outputOptions"
    }

    /**
     * Runs the command asynchronously through FFmpegKit. The completion callback sends one final
     * state, log lines go only to Timber, and every statistics update goes to onStatistics.
     */
    private fun onPrecess(
        command: String,
        outputUri: Uri,
        onResult: (ResponseState<Music>) -> Unit,
        onStatistics: (Statistics) -> Unit,
    ) {
        FFmpegKit.executeAsync(
            command,
            { session ->
                if (ReturnCode.isSuccess(session.returnCode)) {
                    // Reports full progress before reading the new file's data and sending Success
                    // with it.
                    onResult(ResponseState.Processing(1f, 0L))

                    val audioNewFile = FileUtil.getAudioDataFromUri(context, outputUri)

                    onResult(ResponseState.Success(audioNewFile!!))
                } else if (ReturnCode.isCancel(session.returnCode)) {
                    // Removes the partly written output through the ContentResolver; a count above
                    // 0 means the entry was deleted.
                    val excluiu = context.contentResolver.delete(
                        /* uri = */ outputUri,
                        /* where = */ null,
                        /* selectionArgs = */ null
                    ) > 0

                    Timber.i("Excluiu arquivo invalido: $excluiu")

                    onResult(ResponseState.Cancel)
                } else {
                    val excluiu = context.contentResolver.delete(
                        /* uri = */ outputUri,
                        /* where = */ null,
                        /* selectionArgs = */ null
                    ) > 0

                    Timber.i("Excluiu arquivo invalido: $excluiu")

                    onResult(
                        ResponseState.Failure(
                            errorMessage = session?.failStackTrace,
                        )
                    )
                }
            },
            {
                Timber.i("LOG== ${it.message}")
            },
            {
                onStatistics(it)
            },
        )
    }

    /**
     * Wraps onResult in a ProcessStatisticsHandler built from the expected length in seconds.
     * Compress, convert, cut, video-to-audio, effect and mix all go through this overload.
     */
    private fun onPrecess(
        command: String,
        outputUri: Uri,
        audioInSeconds: Double,
        onResult: (ResponseState<Music>) -> Unit,
    ){
        onPrecess(command, outputUri, onResult, ProcessStatisticsHandler(audioInSeconds, onResult))
    }

    /**
     * Cancels every running FFmpegKit session. Each cancelled session then reaches the cancel
     * branch of onPrecess, which deletes its output and sends Cancel.
     */
    fun cancel() = FFmpegKit.cancel()

    fun cancel(sessionId: Long) = FFmpegKit.cancel(sessionId)

    /**
     * Writes evenly spaced JPEG frames into the app's external "frames" folder, decodes each one
     * to a bitmap, emits them in order, and then deletes the folder's files. FFprobe and FFmpeg
     * run synchronously in the caller's coroutine context.
     */
    suspend fun extractFramesWithFFmpeg(
        uri: Uri,
        durationInMs: Long,
        desiredFrameCount: Int = 20,
        targetSize: Size,
        emitBitmap: suspend (Bitmap) -> Unit
    ) {
        // Obtém o parâmetro de leitura do vídeo
        val videoPath = FFmpegKitConfig.getSafParameterForRead(context, uri)

        // Calcula a duração do vídeo se não for fornecida
        val totalDurationInMs = durationInMs.takeIf { it > 0 } ?: run {
            val session = FFprobeKit.execute(
                "-v quiet -show_streams ${FFmpegKitConfig.getSafParameterForRead(context, uri)}"
            )
            // Starts from the given value, which is zero or less here, and keeps it if the probe
            // gives no numeric video duration.
            var durationBitmap = durationInMs

            session?.output?.let {
                val streamMap = FFmpegUtils.extractVideoAudioInfo(it)
                if (streamMap.isNotEmpty()) {
                    // Frames come from the video, so the duration is read from the "video" stream
                    // entry rather than "audio".
                    val audioMap = streamMap["video"]
                    val duration = audioMap?.get("duration")?.trim()

                    if (FFmpegUtils.isNumber(duration)) {
                        durationBitmap = duration?.let {
                            val asDouble = it.toDouble()
                            (asDouble * 1000).roundToLong()
                        } ?: -1L
                    }
                }
            }

            durationBitmap
        }
        // The interval in seconds sets the frame rate: a 60 s video with 20 frames gives interval
        // 3.0 and fps=1/3.0, so one frame every 3 s.
        val durationInSeconds = totalDurationInMs / 1000.0

        // Calcula o intervalo para obter os frames: fps=1/interval dá desiredFrameCount frames
        val interval = durationInSeconds / desiredFrameCount

        // Diretório de saída na pasta externa da aplicação
        val outputDir = context.getExternalFilesDir("frames")?.absolutePath ?: ""
        // %04d makes FFmpeg number the files from 1 with four digits, such as frame0001.jpg, which
        // matches the names read back below.
        val outputPattern = "$outputDir/frame%04d.jpg"

        // Executa o comando FFmpeg para extrair os frames
        val command = "-i \"$videoPath\" -vf fps=1/$interval," +
                "scale=${targetSize.width}:${targetSize.height} $outputPattern"

        val session = FFmpegKit.execute(command)
        if (ReturnCode.isSuccess(session.returnCode)) {
            // Processa cada frame extraído
            for (i in 1..desiredFrameCount) {
                // Formats the index the same way as the output pattern: 7 becomes "0007".
                val frameFileName = String.format("%04d", i)
                val imagePath = "$outputDir/frame$frameFileName.jpg"
                val bitmap = BitmapUtils.decodeSampledBitmapFromFile(
                    imagePath, targetSize.width, targetSize.height
                )
                emitBitmap(bitmap)
            }
            // Cleanup runs only after a successful extraction.
            deleteExtractedFrames(File(outputDir))
        }
    }

    /**
     * Deletes each file and then the directory. File.delete on a directory succeeds only when it
     * is empty, and listFiles returns null when the path is not a directory.
     */
    private fun deleteExtractedFrames(directory: File) {
        directory.listFiles()?.forEach { it.delete() }
        directory.delete() // Remove o diretório se estiver vazio
    }
}
