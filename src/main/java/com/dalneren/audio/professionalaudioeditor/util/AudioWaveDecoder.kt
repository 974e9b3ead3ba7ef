package com.dalneren.audio.professionalaudioeditor.util

import android.content.Context
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import androidx.collection.LruCache
import com.dalneren.audio.professionalaudioeditor.audiorecorder.AudioDecodingListener
import com.dalneren.audio.professionalaudioeditor.data.Music
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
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

        /** Waveform già calcolate, indicizzate per URI e durata */
        private val waveformCache = LruCache<String, IntArray>(CACHE_SIZE)

        /**
         * Entry Point pubblica. Delega il lavoro pesante al dispatcher IO.
         * Gestisce la cache per evitare riprocessamenti inutili.
         * @param context Contesto Android necessario per MediaExtractor
         * @param music Oggetto rappresentante il file audio da processare
         * @param listener Callback per gestire progresso, risultato finale ed errori
         */
        suspend fun decode(context: Context, music: Music, listener: AudioDecodingListener) {

            withContext(Dispatchers.IO) {

                try {

                    // Generiamo una chiave univoca combinando URI e durata
                    val cacheKey = "${music.uri}_${music.duration}"

                    // Check cache
                    waveformCache[cacheKey]?.let { cached ->

                        listener.onStartProcessing(music.duration, 2, 44100)

                        // Progresso direttamente al completo
                        listener.onProcessingProgress(100, cached, music.duration)
                        listener.onFinishProcessing(cached, music.duration)

                        return@withContext // Uscita anticipata: dati già disponibili
                    }

                    // Processing path
                    processAudio(context, music, listener, cacheKey)

                } catch (e: Exception) {
                    listener.onError(e)
                }
            }
        }

        /**
         * Pipeline principale di elaborazione audio.
         *     MediaExtractor: da dove vengono i dati codificati (Source)
         *     MediaCodec + Listener: dove vanno i dati decodificati (Sink)
         * @see MediaExtractor              Estrattore di dati audio (Source)
         * @see MediaCodec                  Decodificatore audio (Sink)
         */
        private suspend fun processAudio(context: Context,
                                         music: Music,
                                         listener: AudioDecodingListener,
                                         cacheKey: String) {

            val extractor = MediaExtractor().apply {
                setDataSource(context, music.uri, null )
            }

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

            val duration = music.duration
            val sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
            val channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)

            extractor.selectTrack(trackIndex)

            // 2. Calcolo points target
            val targetPoints = minOf(
                MAX_POINTS,
                (duration / 1000f).coerceAtLeast(1f).times(MIN_POINTS_PER_SECOND).toInt()
                .coerceAtLeast(MIN_POINTS_PER_SECOND)
            )

            // 3. Notifica start
            listener.onStartProcessing(duration, channelCount, sampleRate)

            // 4. Inizializza decoder
            val decoder = createDecoder(format)
            // 5. Processa dati
            val waveform = processAudioData(extractor, decoder, targetPoints, duration, listener)

            // 6. Cache result
            waveformCache.put(cacheKey, waveform)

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
                configure(
                    format,
                    null,       // no surface for pure audio
                    null,
                    0           // flags: 0 per un decoder
                )
                start()
            }
        }

        /**
         * Elaborazione principale dei dati audio.
         * @param extractor     Estrattore della traccia audio selezionata.
         * @param decoder       Decoder avviato per la traccia.
         * @param targetPoint   Numero di punti della waveform.
         * @param duration      Durata dell'audio.
         * @param listener      Listener fornito dal codice chiamante.
         * @return              La waveform calcolata, oppure un array vuoto se annullato.
         * @see MediaExtractor
         * @see MediaCodec
         */
        private suspend fun processAudioData(extractor: MediaExtractor,
                                                     decoder: MediaCodec,
                                                     targetPoint: Int,
                                                     duration: Long,
                                                     listener: AudioDecodingListener
                                                    ): IntArray {

            // Inizializzazioni
            val waveform = IntArray(targetPoint)
            val buffer = ArrayList<Int>(BATCH_SIZE)

            try {

                val bufferInfo = MediaCodec.BufferInfo()
                var done = false

                var lastProgress = -1

                // Diventa true quando al decoder è stata inviata la fine dello stream
                var isInputFinished = false

                while (!done && !listener.isCanceled()) {

                    if (!isInputFinished) {
                        isInputFinished = handleInput(extractor, decoder)
                    }

                    // Processa output ed aggiorna Progress
                    val progress = handleOutput(decoder, bufferInfo, buffer, waveform, 0, targetPoint, duration, lastProgress, listener)

                    done = progress.second
                    if (!progress.first) break
                }

                // Gestione la cancellazione
                if (listener.isCanceled()) {
                    listener.onProcessingCancel()
                    return IntArray(0)
                }

                // Processa eventuali dati restanti nel buffer
                if (buffer.isNotEmpty()) {
                    processBatch(buffer, waveform, 0, targetPoint)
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
         * Raccoglie l'output decodificato e lo elabora a batch, notificando il progresso.
         * @return Pair(continua, fine dello stream raggiunta)
         */
        private fun handleOutput(decoder: MediaCodec,
                                 bufferInfo: MediaCodec.BufferInfo,
                                 buffer: ArrayList<Int>,
                                 waveform: IntArray,
                                 currentPoint: Int,
                                 targetPoints: Int,
                                 duration: Long,
                                 lastProgress: Int,
                                 listener: AudioDecodingListener
                                    ): Pair<Boolean, Boolean>{

            // 1. Dequeue dell'output buffer
            val outputBufferIndex = decoder.dequeueOutputBuffer(bufferInfo, 10000)

            if (outputBufferIndex < 0) return Pair(true, false)

            // 2. Process audio data
            val outputBuffer = decoder.getOutputBuffer(outputBufferIndex)!!

            // 3. Aggiunge i campioni PCM al buffer
            buffer += processOutputBuffer(outputBuffer, bufferInfo.size)

            // 4. Elabora un batch quando ci sono abbastanza campioni (>= BATCH_SIZE)
            if (buffer.size >= BATCH_SIZE) {

                val processed = processBatch(buffer, waveform, currentPoint, targetPoints)

                // Aggiorna progress con calcolo intero
                val newProgress = ((processed * 100) / targetPoints)
                    .coerceIn(0, 100)

                if (newProgress != lastProgress) {
                    listener.onProcessingProgress(newProgress, waveform.copyOf(), duration)
                }
                buffer.clear()

            }

            decoder.releaseOutputBuffer(outputBufferIndex, false)
            val done = bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0
            return Pair(true, done)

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
         * @param buffer            Campioni PCM da elaborare.
         * @param waveform          Array dei punti della waveform da riempire.
         * @param currentPoint      Primo punto da scrivere.
         * @param targetPoints      Numero totale di punti.
         * @return Int              Numero di punti scritti.
         */
        private fun processBatch(buffer: ArrayList<Int>, waveform: IntArray, currentPoint: Int, targetPoints: Int): Int {

            var point = currentPoint
            var processedCount = 0
            var sum = 0.0
            var count = 0

            val adjustedPoints = targetPoints - currentPoint
            val samplesPerPoint = (buffer.size / adjustedPoints.coerceAtLeast(1))

            for (value in buffer) {

                sum += sqrt(abs(value.toDouble()))
                count++
                if (count >= samplesPerPoint && point < targetPoints) {
                    waveform[point] = (sum / count).toInt()
                    point++
                    processedCount++
                    sum = 0.0
                    count = 0
                }
            }

            return processedCount
        }
    }
}
