/*
 * Holds the editor's shared screen state. Selections (single song, single video, multi-song list,
 * folder, processed result, extracted audio data) live in the SavedStateHandle, so they outlast
 * process recreation. Media lists, search results, amplitudes, frames, ringtones and processing
 * status live in StateFlows. On construction it starts loading audio, ringtones and videos where
 * reading is allowed, and wires a debounced search over query, page and media type. Editing
 * operations run on IO through ffmpegManager and hand it a callback object built around this view
 * model; uiStateResult then turns uiState into caller callbacks and usually resets it to Idle.
 */
package com.dalneren.audio.professionalaudioeditor.ui.viewmodel

import android.app.Application
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import androidx.compose.runtime.mutableStateMapOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dalneren.audio.professionalaudioeditor.AudioEditorApp
import com.dalneren.audio.professionalaudioeditor.amplitudes.AudioAmplitude
import com.dalneren.audio.professionalaudioeditor.data.AppOptions
import com.dalneren.audio.professionalaudioeditor.data.AudioSelectionPage
import com.dalneren.audio.professionalaudioeditor.data.MediaType
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.data.ResponseState
import com.dalneren.audio.professionalaudioeditor.data.SongFolder
import com.dalneren.audio.professionalaudioeditor.data.Video
import com.dalneren.audio.professionalaudioeditor.data.compressor.AudioDataExtraction
import com.dalneren.audio.professionalaudioeditor.data.compressor.AudioSaveCompressProperties
import com.dalneren.audio.professionalaudioeditor.data.conversor.AudioSaveConverterProperties
import com.dalneren.audio.professionalaudioeditor.data.cutter.AudioSaveCutterProperties
import com.dalneren.audio.professionalaudioeditor.data.equalizer.AudioEffects
import com.dalneren.audio.professionalaudioeditor.data.join.AudioSaveJoinProperties
import com.dalneren.audio.professionalaudioeditor.data.mixer.AudioSaveMixerProperties
import com.dalneren.audio.professionalaudioeditor.data.videotoaudio.AudioSaveVideoToAudioProperties
import com.dalneren.audio.professionalaudioeditor.ffmpeg.FFmpegManager
import com.dalneren.audio.professionalaudioeditor.frameextrator.FrameExtractor
import com.dalneren.audio.professionalaudioeditor.media.LoaderSongMedia
import com.dalneren.audio.professionalaudioeditor.util.FileUtil
import com.dalneren.audio.professionalaudioeditor.util.PermissionUtil
import com.dalneren.audio.professionalaudioeditor.util.RingtoneManagerHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * The Application serves both as the AndroidViewModel base and for the cast in isShowingOpenAd,
 * which throws ClassCastException if the running Application is not an AudioEditorApp.
 */
class AppViewModel(
    private val app: Application,
    private val state: SavedStateHandle
) : AndroidViewModel(app) {

    /**
     * Each helper is lazy, so it is not built until first used. For example, frameExtractor is
     * only created when extractFrame runs.
     */
    private val frameExtractor by lazy {
        FrameExtractor(app.applicationContext)
    }

    private val songLoaderSongMedia by lazy {
        LoaderSongMedia(app)
    }

    /**
     * Internal rather than private, so module code can reach it. cancelProcess and every editing
     * operation go through this one instance.
     */
    internal val ffmpegManager by lazy {
        FFmpegManager(app.applicationContext)
    }

    private val audioAmplitude by lazy {
        AudioAmplitude(app.applicationContext)
    }
    val isShowingOpenAd: Boolean
        get() = (app as AudioEditorApp).appOpenAdManager.isShowingAd()

    /**
     * Each read returns the handle's LiveData for the key, so assigning its value writes the song
     * into saved state. The other LiveData properties below work the same way.
     */
    var selectedSingleSong: MutableLiveData<Music?>
        get() = state.getLiveData<Music?>(KEY_SELECTED_SONG)
        set(value) = state.set(KEY_SELECTED_SONG, value)

    var selectedSingleVideo: MutableLiveData<Video?>
        get() = state.getLiveData<Video?>(KEY_SELECTED_VIDEO)
        set(value) = state.set(KEY_SELECTED_VIDEO, value)

    /**
     * Read-only view of the handle's list, starting empty. Every change in this class is a whole
     * new list written to state under KEY_SELECTED_MULTI_SONG, which this flow then emits.
     */
    val selectedMultiSong: StateFlow<List<Music>> =
        state.getStateFlow<List<Music>>(KEY_SELECTED_MULTI_SONG, emptyList())

    var audioResult: MutableLiveData<Music?>
        get() = state.getLiveData<Music?>(KEY_PROCESSED_AUDIO)
        set(value) = state.set(KEY_PROCESSED_AUDIO, value)

    /**
     * Exposed read-only. This class writes it only through setSelectedFolder, called from
     * updateCurrentFolder.
     */
    val selectedFolder: LiveData<SongFolder?>
        get() = state.getLiveData<SongFolder?>(KEY_SELECTED_FOLDER)

    /**
     * initialValue is used only when the handle has nothing stored yet under this key.
     */
    var audioExtractedData: MutableLiveData<AudioDataExtraction>
        get() = state.getLiveData<AudioDataExtraction>(
            KEY_AUDIO_DATA_EXTRACTION,
            initialValue = AudioDataExtraction()
        )
        set(value) = state.set(KEY_AUDIO_DATA_EXTRACTION, value)

    /**
     * Each mutable flow is paired with a read-only view. The internal ones are also written from
     * the closure classes passed to launch and collect.
     */
    private val _amplitudes = MutableStateFlow<List<Int>>(emptyList())
    val amplitudes: StateFlow<List<Int>> = _amplitudes
    internal val _listVideoFrame = MutableStateFlow<List<Bitmap>>(emptyList())
    val listVideoFrame: StateFlow<List<Bitmap>> = _listVideoFrame

    /**
     * Full, unfiltered media lists. updateCurrentFolder filters these, and _songMediaList is the
     * default input to updateOutputMedias.
     */
    internal val _songMediaList = MutableStateFlow<List<Music>>(arrayListOf())
    internal val _videoMediaList = MutableStateFlow<List<Video>>(arrayListOf())
    internal val _songMediaFolderList = MutableStateFlow<List<SongFolder>>(arrayListOf())
    internal val _videoMediaFolderList = MutableStateFlow<List<SongFolder>>(arrayListOf())

    /**
     * Unfiltered base for output search. updateSearchQueryOutput filters from it into
     * _allAudioOutputList, so the two are refilled together in updateOutputMedias.
     */
    private val originalAudioOutputList = arrayListOf<Music>()
    private val _allAudioOutputList = MutableStateFlow<List<Music>>(arrayListOf())
    val allAudioOutputList: StateFlow<List<Music>> = _allAudioOutputList

    internal val _updateSongMediaList = MutableStateFlow<List<Music>>(arrayListOf())
    val updateSongMediaList: StateFlow<List<Music>> = _updateSongMediaList

    private val _updateSongMediaListFromFolder = MutableStateFlow<List<Music>>(arrayListOf())
    val updateSongMediaListFromFolder: StateFlow<List<Music>> = _updateSongMediaListFromFolder

    internal val _updateSongMediaFolderList = MutableStateFlow<List<SongFolder>>(arrayListOf())
    val updateSongMediaFolderList: StateFlow<List<SongFolder>> = _updateSongMediaFolderList

    internal val _updateVideoMediaList = MutableStateFlow<List<Video>>(arrayListOf())
    val updateVideoMediaList: StateFlow<List<Video>> = _updateVideoMediaList

    private val _updateVideoMediaListFromFolder = MutableStateFlow<List<Video>>(arrayListOf())
    val updateVideoMediaListFromFolder: StateFlow<List<Video>> = _updateVideoMediaListFromFolder

    internal val _updateVideoMediaFolderList = MutableStateFlow<List<SongFolder>>(arrayListOf())
    val updateVideoMediaFolderList: StateFlow<List<SongFolder>> = _updateVideoMediaFolderList

    private val _uiState = MutableStateFlow<ResponseState<Music>>(ResponseState.Idle)
    val uiState: StateFlow<ResponseState<Music>> = _uiState.asStateFlow()

    private val _ringtones = MutableStateFlow<List<Triple<Long, Uri, String>>>(emptyList())
    val ringtones: StateFlow<List<Triple<Long, Uri, String>>> = _ringtones.asStateFlow()
    /**
     * Each call launches on IO with a fresh empty list, and collects every frame emitted by the
     * extractor through a closure holding that list and this view model.
     */
    fun extractFrame(video: Video) {
        viewModelScope.launch(Dispatchers.IO) {
            val listExtracted = arrayListOf<Bitmap>()
            frameExtractor.extractFrames(video)
                .collect(AppViewModelExtractFrameClosure1x1(listExtracted, this@AppViewModel))
        }
    }
    /**
     * Keys into the SavedStateHandle. Renaming one would leave values saved under the old key
     * unread after restore.
     */
    companion object {
        const val KEY_SELECTED_SONG = "selected_song"

        const val KEY_SELECTED_VIDEO = "selected_video"

        const val KEY_SELECTED_FOLDER = "selected_folder"

        const val KEY_SELECTED_MULTI_SONG = "selected_multi_song"

        const val KEY_PROCESSED_AUDIO = "processed_audio"

        const val KEY_AUDIO_DATA_EXTRACTION = "key_audio_data_extraction"
    }

    /**
     * from is clamped into existing indices and to into 0..size before the move. With [A, B, C],
     * from 2 and to 0 remove C and insert it first, giving [C, A, B]. With from 7, from becomes 2.
     * The result is written back as a new list so selectedMultiSong emits.
     */
    fun reorderList(to: Int, from: Int) {
        val currentList = state.get<List<Music>>(KEY_SELECTED_MULTI_SONG)?.toMutableList() ?: mutableListOf()
        val safeFrom = from.coerceIn(currentList.indices)
        val safeTo = to.coerceIn(0, currentList.size)
        val item = currentList.removeAt(safeFrom)
        currentList.add(safeTo, item)
        state[KEY_SELECTED_MULTI_SONG] = currentList
    }

    private fun setAmplitudes(value: List<Int>) {
        _amplitudes.value = value
    }

    private fun setSelectedFolder(value: SongFolder?) {
        state[KEY_SELECTED_FOLDER] = value
    }

    /**
     * Toggles by rowId rather than equality. With [A, B] and A passed, the result is [B]. With a
     * new C, the result is [A, B, C]. If several entries share the rowId, all are dropped.
     */
    fun changeAudioSelection(audio: Music) {
        val currentList = state.get<List<Music>>(KEY_SELECTED_MULTI_SONG) ?: emptyList()
        val newList = if (currentList.none { it.rowId == audio.rowId }) {
            currentList + audio
        } else {
            currentList.filterNot { it.rowId == audio.rowId }
        }
        state[KEY_SELECTED_MULTI_SONG] = newList
    }

    fun clearSelectedAudios() {
        state[KEY_SELECTED_MULTI_SONG] = emptyList<Music>()
    }

    /**
     * minus removes only the first entry equal to audio by equals, unlike
     * removeMusicFromSelection, which drops every entry with the matching rowId.
     */
    fun removeSelectedSong(audio: Music) {
        val currentList = state.get<List<Music>>(KEY_SELECTED_MULTI_SONG) ?: emptyList()
        val newList = currentList.minus(audio)
        state[KEY_SELECTED_MULTI_SONG] = newList
    }

    fun removeMusicFromSelection(musicId: Long) {
        val currentList = state.get<List<Music>>(KEY_SELECTED_MULTI_SONG) ?: emptyList()
        val newList = currentList.filterNot { it.rowId == musicId }
        state[KEY_SELECTED_MULTI_SONG] = newList
    }

    /**
     * The parameter shadows the SavedStateHandle field, so state here is the new UI state.
     * handleResponse and uiStateResult shadow it the same way.
     */
    fun updateUiState(state: ResponseState<Music>) {
        _uiState.value = state
    }

    /**
     * Stores the folder, then shows the media whose parent equals the folder path. When nothing
     * matches, the full list is shown instead. A null folder matches only items with a null
     * parent, so it usually falls back to the full list.
     */
    fun updateCurrentFolder(folder: SongFolder?, mediaType: MediaType = MediaType.Audio) {
        setSelectedFolder(folder)
        if (mediaType == MediaType.Audio){
            val filterMusic = _songMediaList.value.filter { it.parent == folder?.path }
            _updateSongMediaListFromFolder.value = if (filterMusic.isEmpty()) _songMediaList.value else filterMusic
        }
        else{
            val filterVideo = _videoMediaList.value.filter { it.parent == folder?.path }
            _updateVideoMediaListFromFolder.value = if (filterVideo.isEmpty()) _videoMediaList.value else filterVideo
        }
    }

    /**
     * Quiet time the search pipeline in init waits for, after the last change, before running a
     * search.
     */
    private val debounceTimeMillis = 300L
    private val queryStateFlow = MutableStateFlow("")
    private val pageStateFlow = MutableStateFlow<AudioSelectionPage?>(null)
    private val mediaTypeStateFlow = MutableStateFlow<MediaType>(MediaType.Audio)

    /**
     * Only sets the three flows. The combine in init reruns the search after 300 ms without
     * further changes, so rapid typing yields one search. Setting a value equal to the current one
     * emits nothing.
     */
    fun updateSearchQuery(
        query: String = "",
        page: AudioSelectionPage? = AudioSelectionPage.All,
        mediaType: MediaType = MediaType.Audio
    ) {
        queryStateFlow.value = query
        pageStateFlow.value = page
        mediaTypeStateFlow.value = mediaType
    }

    /**
     * Filters synchronously on the caller's thread, by case-insensitive substring of the name.
     * Items with a null name never match. An empty query restores a copy of the whole base list.
     */
    internal fun updateSearchQueryOutput(
        query: String = ""
    ) {
        _allAudioOutputList.value = if (query.isEmpty()) originalAudioOutputList.toList() else {
            originalAudioOutputList.filter {
                it.name?.contains(query, ignoreCase = true) == true
            }
        }
    }

    /**
     * Runtime permissions exist only from API 23, so on API 22 and below loading starts without a
     * check. Ringtones load under the audio permission.
     */
    init {
        if (PermissionUtil.hasPermission(app, PermissionUtil.READ_AUDIO_PERMISSION) ||
            Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1
        ) {
            loadSongList()
            loadRingtones()
        }
        if (PermissionUtil.hasPermission(app, PermissionUtil.READ_VIDEO_PERMISSION) ||
            Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1
        ) {
            loadVideoList()
        }
        // Re-run the search once query, page and media type have settled
        viewModelScope.launch {
            // The combined triple goes through a 300 ms debounce, so the collector only sees the
            // last value of a burst.
            combine(queryStateFlow, pageStateFlow, mediaTypeStateFlow, AppViewModelClosure1x1())
                .debounce(debounceTimeMillis)
                .collect(AppViewModelClosure1x2(this@AppViewModel))
        }
    }

    /**
     * Runs the search on Dispatchers.Default, with the query, page and media type captured in the
     * closure object.
     */
    internal fun updateSearchResults(
        query: String,
        page: AudioSelectionPage,
        mediaType: MediaType) {
        viewModelScope.launch(
            Dispatchers.Default,
            block = AppViewModelUpdateSearchResultsClosure(page, mediaType, this, query)
        )
    }

    /**
     * A fresh map is made per call and shared with the collector. flowOn moves the loading
     * upstream to IO, while collection stays on viewModelScope's main dispatcher.
     */
    fun loadVideoList() {
        val files = mutableStateMapOf<String, Int>()
        viewModelScope.launch {
            songLoaderSongMedia.loadVideos().flowOn(Dispatchers.IO)
                .collect(AppViewModelLoadVideoListClosure1x1(this@AppViewModel, files))
        }
    }

    /**
     * Same shape as loadVideoList. Calling it again starts another collection without cancelling
     * earlier ones.
     */
    fun loadSongList() {
        val files = mutableStateMapOf<String, Int>()
        viewModelScope.launch {
            songLoaderSongMedia.loadMusics().flowOn(Dispatchers.IO)
                .collect(AppViewModelLoadSongListClosure1x1(this@AppViewModel, files))
        }

    }

    /**
     * The default argument is read at call time, so it takes the current song list. Any search
     * filter applied earlier is dropped, because the full filtered set is published.
     */
    fun updateOutputMedias(
        audios: List<Music> = _songMediaList.value
    ) {
        val filteredOutputMedias = audios.filter {
            FileUtil.isFileCreatedbyUs(it)
        }
        originalAudioOutputList.clear()
        originalAudioOutputList.addAll(filteredOutputMedias)
        _allAudioOutputList.value = filteredOutputMedias

    }

    /**
     * Runs on the caller's thread. LiveData's value setter must be called on the main thread.
     */
    fun loadVideoDataFromUri(uri: Uri) {
        val videoData = FileUtil.getVideoDataFromUri(app.applicationContext, uri)
        selectedSingleVideo.value = videoData
    }

    fun loadSongDataFromUri(uri: Uri, editionType: AppOptions) {
        // The song is published on the caller's thread before the IO work starts, so observers see
        // the selection first.
        val songsData = FileUtil.getAudioDataFromUri(app.applicationContext, uri)
        selectedSingleSong.value = songsData

        viewModelScope.launch(
            Dispatchers.IO,
            block = AppViewModelLoadSongDataFromUriClosure(editionType, songsData, this, uri)
        )
    }

    /**
     * isExtractData is passed through to the closure together with the edition type and song.
     */
    fun loadSongDataFromSong(song: Music, editionType: AppOptions, isExtractData: Boolean = false) {
        selectedSingleSong.value = song
        viewModelScope.launch(
            Dispatchers.IO,
            block = AppViewModelLoadSongDataFromSongClosure(editionType, this, song, isExtractData)
        )
    }

    /**
     * The retriever is released in finally, even when setDataSource throws. A missing key gives
     * -1. A value such as "128000" parses to 128000, but a non-numeric string throws
     * NumberFormatException to the caller.
     */
    internal fun extractMediaMetadataRetriever(uri: Uri): AudioDataExtraction {
        val mediaMetadataRetriever = MediaMetadataRetriever()
        try {
            mediaMetadataRetriever.setDataSource(app.applicationContext, uri)
            val bitrate = mediaMetadataRetriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)
            val duration = mediaMetadataRetriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            return AudioDataExtraction(
                bitrate = bitrate?.toInt() ?: -1,
                duration = duration?.toLong() ?: -1L
            )
        } finally {
            mediaMetadataRetriever.release()
        }
    }

    /**
     * Each editing operation below launches on IO and gives ffmpegManager a callback object that
     * holds this view model.
     */
    fun compress(properties: AudioSaveCompressProperties) {
        viewModelScope.launch(Dispatchers.IO) {
            ffmpegManager.compress(properties, AppViewModelCompressClosure1x1(this@AppViewModel))
        }
    }

    fun convert(properties: AudioSaveConverterProperties) {
        viewModelScope.launch(Dispatchers.IO) {
            ffmpegManager.convert(properties, AppViewModelConvertClosure1x1(this@AppViewModel))
        }
    }

    fun convertVideoToAudio(properties: AudioSaveVideoToAudioProperties) {
        viewModelScope.launch(Dispatchers.IO) {
            ffmpegManager.convertVideoToAudio(
                properties,
                AppViewModelConvertVideoToAudioClosure1x1(this@AppViewModel)
            )
        }
    }

    fun cut(properties: AudioSaveCutterProperties, appOptions: AppOptions) {
        viewModelScope.launch(Dispatchers.IO) {
            ffmpegManager.cut(properties, appOptions, AppViewModelCutClosure1x1(this@AppViewModel))
        }
    }

    fun join(properties: AudioSaveJoinProperties) {
        viewModelScope.launch(Dispatchers.IO) {
            ffmpegManager.join(properties, AppViewModelJoinClosure1x1(this@AppViewModel))
        }
    }

    fun effect(audio: Music, audioEffects: AudioEffects) {
        viewModelScope.launch(Dispatchers.IO) {
            ffmpegManager.effect(audio, audioEffects, AppViewModelEffectClosure1x1(this@AppViewModel))
        }
    }

    fun mix(properties: AudioSaveMixerProperties) {
        viewModelScope.launch(Dispatchers.IO) {
            ffmpegManager.mix(properties, AppViewModelMixClosure1x1(this@AppViewModel))
        }
    }

    /**
     * Loading is set synchronously before the IO work, so the UI reflects it straight away.
     */
    fun saveRecording(path: String?) {
        handleResponse(ResponseState.Loading)
        viewModelScope.launch(
            Dispatchers.IO,
            block = AppViewModelSaveRecordingClosure(path, this)
        )
    }

    /**
     * Any result replaces uiState. A Success below API 29 also reloads the song list.
     */
    fun handleResponse(state: ResponseState<Music>) {
        _uiState.value = state
        if (state is ResponseState.Success && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            loadSongList()
        }
    }

    fun cancelProcess() {
        ffmpegManager.cancel()
    }

    /**
     * On Success the data is stored in audioResult before onSuccess runs. With isReset false,
     * Success stays in uiState until something replaces it. Failure and Cancel always reset to
     * Idle. Loading reports zero progress and zero time, while Processing passes its own values.
     */
    fun uiStateResult(
        state: ResponseState<Music>,
        isReset: Boolean = true,
        onSuccess: (Music) -> Unit,
        onFailure: () -> Unit,
        onCancel: () -> Unit,
        onLoading: (Float, Long) -> Unit
    ) {
        when (state) {
            ResponseState.Idle -> Unit
            is ResponseState.Success -> {
                audioResult.value = state.data
                onSuccess(state.data)
                if (isReset) updateUiState(ResponseState.Idle)
            }

            is ResponseState.Failure -> {
                onFailure()
                updateUiState(ResponseState.Idle)
            }

            ResponseState.Cancel -> {
                onCancel()
                updateUiState(ResponseState.Idle)
            }

            ResponseState.Loading -> {
                onLoading(0f, 0L)
            }

            is ResponseState.Processing -> {
                onLoading(state.progress, state.remainingTime)
            }
        }
    }

    /**
     * The callback runs on the IO thread, and only when extractData returns non-null.
     */
    fun extractAudioData(
        uri: Uri,
        onExtractAudioData: (AudioDataExtraction) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            ffmpegManager.extractData(uri)?.let(onExtractAudioData)
        }
    }

    /**
     * A null audio only clears the cache and leaves the current amplitudes as they are.
     * CancellationException is rethrown so cancelling the caller's coroutine still works. Any
     * other failure empties the amplitudes.
     */
    suspend fun loadAudioAmplitudes(audio: Music?) {
        try {
            if (audio == null) {
                clearCacheAudioAmplitudes()
                return
            }
            val amps = audioAmplitude.getAmplitudes(audio)
            setAmplitudes(amps)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            setAmplitudes(emptyList())
            e.printStackTrace()
        }
    }

    /**
     * Clears the cache held inside audioAmplitude. The amplitudes flow keeps its last value.
     */
    fun clearCacheAudioAmplitudes() {
        audioAmplitude.clearCache()
    }

    /**
     * Fetched on IO and assigned directly, since a StateFlow value may be set from any thread.
     */
    private fun loadRingtones() {
        viewModelScope.launch(Dispatchers.IO) {
            _ringtones.value = RingtoneManagerHelper.getAllRingtones(app)
        }
    }

}
