package com.dalneren.audio.professionalaudioeditor.util

import android.content.Context
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import androidx.collection.LruCache
import com.dalneren.audio.professionalaudioeditor.audiorecorder.AudioDecodingListener
import com.dalneren.audio.professionalaudioeditor.data.Music
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * Pipeline completa:
 *       Estrazione → Decodifica → Processamento → Invio UI
 * Obiettivo:
 *      ottenere una rappresentazione visiva dell'intensità del suono nel tempo
 * Formato input:
 *      PCM 16-bit signed (output del decoder MediaCodec)
 */
class AudioWaveDecoder  {

    companion object {

        // Constants for Waveform processing
        private const val BATCH_SIZE = 4096             // Samples collected before a batch is processed
        private const val MAX_POINTS = 2000             // Max waveform points
        private const val MIN_POINTS_PER_SECOND = 50    // Min density
        private const val CACHE_SIZE = 20               // Number of decoded tracks to cache

        /** Waveform già calcolate con durata, canali e sample rate, indicizzate per URI e durata */
        private val waveformCache = LruCache<String, CachedWaveform>(CACHE_SIZE)

        /**
         * Entry Point pubblica: blocca il thread chiamante (da chiamare fuori dal main thread).
         * Gestisce la cache per evitare riprocessamenti inutili.
         * @param context Contesto Android necessario per MediaExtractor
         * @param music Oggetto rappresentante il file audio da processare
         * @param listener Callback per gestire progresso, risultato finale ed errori
         */
        fun decode(context: Context, music: Music, listener: AudioDecodingListener) =
            // Generiamo una chiave univoca combinando URI e durata
            decode("${music.uri}_${music.duration}", music.duration, listener) {
                setDataSource(context, music.uri, null)
            }

        /** Come sopra per un file locale; la durata viene letta dalla traccia. */
        fun decode(filePath: String, listener: AudioDecodingListener) =
            decode("${filePath}_${File(filePath).lastModified()}", 0L, listener) {
                setDataSource(filePath)
            }

        private fun decode(cacheKey: String,
                           knownDuration: Long,
                           listener: AudioDecodingListener,
                           source: MediaExtractor.() -> Unit) {
            try {

                // Check cache
                waveformCache[cacheKey]?.let { (cached, duration, channelCount, sampleRate) ->

                    listener.onStartProcessing(duration, channelCount, sampleRate)

                    // Progresso direttamente al completo
                    listener.onProcessingProgress(100, cached, duration)
                    listener.onFinishProcessing(cached, duration)

                    return // Uscita anticipata: dati già disponibili
                }

                // Processing path
                processAudio(source, knownDuration, listener, cacheKey)

            } catch (e: Exception) {
                listener.onError(e)
            }
        }

        /**
         * Pipeline principale di elaborazione audio.
         *     MediaExtractor: da dove vengono i dati codificati (Source)
         *     MediaCodec + Listener: dove vanno i dati decodificati (Sink)
         * @see MediaExtractor              Estrattore di dati audio (Source)
         * @see MediaCodec                  Decodificatore audio (Sink)
         */
        private fun processAudio(source: MediaExtractor.() -> Unit,
                                 knownDuration: Long,
                                 listener: AudioDecodingListener,
                                 cacheKey: String) {

            val extractor = MediaExtractor().apply(source)

            try {

                // 1. Trova la prima traccia audio
                val (format, trackIndex) = (0 until extractor.trackCount)
                    .firstNotNullOfOrNull { i ->
                        extractor.getTrackFormat(i).let { format ->
                            if (format.getString(MediaFormat.KEY_MIME)
                                    ?.startsWith("audio/") == true) {
                                format to i
                            } else null
                        }
                    } ?: throw IllegalStateException("No audio track found")

            val duration = knownDuration.takeIf { it > 0 } ?: (format.getLong(MediaFormat.KEY_DURATION) / 1000)
            val sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
            val channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)

            extractor.selectTrack(trackIndex)

            // 2. Calcolo points target
            val targetPoints = minOf(
                MAX_POINTS,
                (duration / 1000f).coerceAtLeast(1f).times(MIN_POINTS_PER_SECOND).toInt()
                .coerceAtLeast(MIN_POINTS_PER_SECOND)
            )

            // Campioni PCM (tutti i canali) riassunti in ogni punto, perché la waveform copra tutta la durata
            val samplesPerPoint = (duration * sampleRate / 1000 * channelCount / targetPoints).toInt().coerceAtLeast(1)

            // 3. Notifica start
            listener.onStartProcessing(duration, channelCount, sampleRate)

            // 4. Inizializza decoder
            val decoder = createDecoder(format)
            // 5. Processa dati
            val waveform = processAudioData(extractor, decoder, targetPoints, samplesPerPoint, duration, listener)
                ?: return // annullato: onProcessingCancel già notificato

            // 6. Cache result
            waveformCache.put(cacheKey, CachedWaveform(waveform, duration, channelCount, sampleRate))

            // Notifica completamento
            listener.onFinishProcessing(waveform, duration)

            } finally {
                extractor.release()
            }
        }

        /**
         * Crea, configura e avvia il decoder per il MIME type della traccia.
         * @param format        MediaFormat associato alla traccia audio
         * @return MediaCodec   decoder avviato
         */
        private fun createDecoder(format: MediaFormat): MediaCodec {
                val mime = format.getString(MediaFormat.KEY_MIME) ?: throw IllegalStateException("No MIME type in format")

            return MediaCodec.createDecoderByType(mime).apply {
                try {
                    configure(
                        format,
                        null,       // no surface for pure audio
                        null,
                        0           // flags: 0 per un decoder
                    )
                    start()
                } catch (e: Exception) {
                    release()
                    throw e
                }
            }
        }

        /**
         * Elaborazione principale dei dati audio.
         * @param extractor     Estrattore della traccia audio selezionata.
         * @param decoder       Decoder avviato per la traccia.
         * @param targetPoint   Numero di punti della waveform.
         * @param samplesPerPoint Campioni riassunti in ogni punto.
         * @param duration      Durata dell'audio.
         * @param listener      Listener fornito dal codice chiamante.
         * @return              La waveform calcolata, oppure null se annullato.
         * @see MediaExtractor
         * @see MediaCodec
         */
        private fun processAudioData(extractor: MediaExtractor,
                                     decoder: MediaCodec,
                                     targetPoint: Int,
                                     samplesPerPoint: Int,
                                     duration: Long,
                                     listener: AudioDecodingListener
                                    ): IntArray? {

            // Inizializzazioni
            val waveform = IntArray(targetPoint)
            val buffer = ArrayList<Int>(BATCH_SIZE)

            try {

                val bufferInfo = MediaCodec.BufferInfo()
                var done = false

                var lastProgress = -1
                var currentPoint = 0

                // Diventa true quando al decoder è stata inviata la fine dello stream
                var isInputFinished = false

                while (!done && !listener.isCanceled()) {

                    if (!isInputFinished) {
                        isInputFinished = handleInput(extractor, decoder)
                    }

                    // Processa output ed aggiorna Progress
                    val (written, finished) = handleOutput(decoder, bufferInfo, buffer, waveform, currentPoint, samplesPerPoint, targetPoint)
                    currentPoint += written
                    done = finished

                    // Aggiorna progress con calcolo intero
                    val newProgress = ((currentPoint * 100) / targetPoint).coerceIn(0, 100)
                    if (written > 0 && newProgress != lastProgress) {
                        lastProgress = newProgress
                        listener.onProcessingProgress(newProgress, waveform.copyOf(), duration)
                    }
                }

                // Gestione la cancellazione
                if (listener.isCanceled()) {
                    listener.onProcessingCancel()
                    return null
                }

                // Processa eventuali dati restanti nel buffer (un ultimo punto)
                if (buffer.isNotEmpty()) {
                    processBatch(buffer, waveform, currentPoint, buffer.size, targetPoint)
                }

            } finally {
                decoder.stop()
                decoder.release()
            }
            return waveform
        }

        /**
         * Passa il prossimo campione codificato dall'estrattore al decoder.
         * @param extractor     Estrattore della traccia audio.
         * @param decoder       Decoder che riceve i campioni.
         * @see MediaExtractor
         * @see MediaCodec
         * @return Boolean      true quando è stata segnalata la fine dello stream
         */
        private fun handleInput(extractor: MediaExtractor,
                                decoder: MediaCodec
                                    ): Boolean {

            // 1. Dequeue dell'input buffer
            val inputBufferIndex = decoder.dequeueInputBuffer(10000)

            if (inputBufferIndex < 0) {
                // Nessun buffer disponibile per ora: non è un errore né la fine del file
                return false
            }

            // 2. Leggi campione audio (MediaExtractor)
            val inputBuffer    = decoder.getInputBuffer(inputBufferIndex)!!
            val sampleSize     = extractor.readSampleData(inputBuffer, 0)

            if(sampleSize < 0) {
                // Nessun altro campione: segnala la fine dello stream al decoder
                decoder.queueInputBuffer(inputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                return true
            }

            // 3. Accoda il campione al decoder e avanza
            decoder.queueInputBuffer(inputBufferIndex, 0, sampleSize, extractor.sampleTime, 0)
            extractor.advance()
            return false
        }

        /**
         * Raccoglie l'output decodificato e lo elabora a batch.
         * @return Pair(punti scritti, fine dello stream raggiunta)
         */
        private fun handleOutput(decoder: MediaCodec,
                                 bufferInfo: MediaCodec.BufferInfo,
                                 buffer: ArrayList<Int>,
                                 waveform: IntArray,
                                 currentPoint: Int,
                                 samplesPerPoint: Int,
                                 targetPoints: Int
                                    ): Pair<Int, Boolean>{

            // 1. Dequeue dell'output buffer
            val outputBufferIndex = decoder.dequeueOutputBuffer(bufferInfo, 10000)

            if (outputBufferIndex < 0) return Pair(0, false)

            // 2. Process audio data
            val outputBuffer = decoder.getOutputBuffer(outputBufferIndex)!!

            // 3. Aggiunge i campioni PCM al buffer
            buffer += processOutputBuffer(outputBuffer, bufferInfo.size)

            // 4. Elabora un batch quando ci sono abbastanza campioni (>= BATCH_SIZE e almeno un punto)
            val processed = if (buffer.size >= maxOf(BATCH_SIZE, samplesPerPoint)) {
                processBatch(buffer, waveform, currentPoint, samplesPerPoint, targetPoints)
            } else 0

            decoder.releaseOutputBuffer(outputBufferIndex, false)
            val done = bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0
            return Pair(processed, done)

        }

        /**
         * Converte i dati PCM 16-bit signed little endian del buffer in una lista di campioni.
         * @param buffer        ByteBuffer con i dati audio decodificati.
         * @param size          Numero di byte validi.
         * @return              Lista dei campioni come Int.
         */
        private fun processOutputBuffer(buffer: ByteBuffer, size: Int): List<Int> {

            buffer.order(ByteOrder.LITTLE_ENDIAN)
            val shortBuffer = buffer.asShortBuffer()

            // Due byte per campione
            val sampleCount = size / 2
            val shorts = ShortArray(sampleCount)
            shortBuffer.get(shorts)

            return shorts.map { it.toInt() }
        }

        /**
         * Riduce i campioni del buffer a punti della waveform: ogni punto è la media
         * delle radici delle ampiezze di samplesPerPoint campioni consecutivi.
         *
         * I campioni consumati escono dal buffer; quelli di un punto incompleto restano per il batch successivo.
         *
         * @param buffer            Campioni PCM da elaborare.
         * @param waveform          Array dei punti della waveform da riempire.
         * @param currentPoint      Primo punto da scrivere.
         * @param samplesPerPoint   Campioni riassunti in ogni punto.
         * @param targetPoints      Numero totale di punti.
         * @return Int              Numero di punti scritti.
         */
        private fun processBatch(buffer: ArrayList<Int>, waveform: IntArray, currentPoint: Int, samplesPerPoint: Int, targetPoints: Int): Int {

            var point = currentPoint
            var processedCount = 0
            var sum = 0.0
            var count = 0
            var consumed = 0

            for (value in buffer) {

                sum += sqrt(abs(value.toDouble()))
                count++
                if (count >= samplesPerPoint && point < targetPoints) {
                    waveform[point] = (sum / count).toInt()
                    point++
                    processedCount++
                    sum = 0.0
                    count = 0
                    consumed += samplesPerPoint
                }
            }

            if (point >= targetPoints) buffer.clear() else buffer.subList(0, consumed).clear()
            return processedCount
        }
    }
}

private data class CachedWaveform(val waveform: IntArray, val duration: Long, val channelCount: Int, val sampleRate: Int)
