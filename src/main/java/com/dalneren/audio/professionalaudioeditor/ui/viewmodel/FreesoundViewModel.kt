/*
 * Holds the state for browsing Freesound sounds: a debounced text search, a detail lookup for one
 * sound, and three ranked lists (latest, top rated, most downloaded). Each public StateFlow is a
 * read-only view of a private MutableStateFlow, and all loading runs in viewModelScope. The ranked
 * lists start as Loading and are fetched at construction. Repository Results map to Success or
 * Error states, with "Unknown error" when the throwable has no message.
 */
package com.dalneren.audio.professionalaudioeditor.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalneren.audio.professionalaudioeditor.ui.screens.online.FeaturedState
import com.dalneren.audio.professionalaudioeditor.ui.screens.online.SearchState
import com.dalneren.audio.professionalaudioeditor.ui.screens.online.SoundMainSortType
import com.dalneren.freesound.model.Sound
import com.dalneren.freesound.model.SoundDetail
import com.dalneren.freesound.repository.FreesoundRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class FreesoundViewModel(private val repository: FreesoundRepository) : ViewModel() {
    private val _searchResults = MutableStateFlow<SearchState<List<Sound>>>(SearchState.Initial)
    val searchResults: StateFlow<SearchState<List<Sound>>> = _searchResults.asStateFlow()

    /**
     * Holds only the newest search coroutine, so that a later search or clearSearch can cancel it
     * while it is still waiting or fetching.
     */
    private var searchJob: Job? = null

    fun searchSounds(query: String) {
        searchJob?.cancel() // Cancel previous search
        // A blank query skips the repository and gives an empty Success rather than Initial, so
        // the UI shows an empty result list.
        if (query.isBlank()) {
            _searchResults.value = SearchState.Success(emptyList())
            return
        }
        _searchResults.value = SearchState.Loading
        searchJob = viewModelScope.launch {
            // A new call within 500 ms cancels this coroutine during the delay. If "a", "ab" and
            // "abc" are typed quickly, only "abc" reaches the repository. Loading is already shown
            // while it waits.
            delay(500) // Debounce
            try {
                repository.searchSounds(query)
                    .onSuccess { _searchResults.value = SearchState.Success(it) }
                    .onFailure { _searchResults.value = SearchState.Error(it, it.message ?: "Unknown error") }
            } catch (e: Exception) {
                // Cancellation is rethrown so that a superseded search ends quietly instead of
                // overwriting the state with an Error.
                if (e is CancellationException) throw e
                _searchResults.value = SearchState.Error(e, e.message ?: "Unknown error")
            }
        }
    }

    /**
     * Cancelling first means a pending result cannot replace the Initial state afterwards.
     */
    fun clearSearch() {
        searchJob?.cancel()
        _searchResults.value = SearchState.Initial
    }

    private val _featuredState = MutableStateFlow<FeaturedState<List<Sound>>>(FeaturedState.Loading)
    val featuredState: StateFlow<FeaturedState<List<Sound>>> = _featuredState.asStateFlow()

    private fun loadFeaturedSounds() {
        viewModelScope.launch {
            _featuredState.value = FeaturedState.Loading
            repository.getFeaturedSounds()
                .onSuccess { _featuredState.value = FeaturedState.Success(it) }
                .onFailure { _featuredState.value = FeaturedState.Error(it, it.message ?: "Unknown error") }
        }
    }

    /**
     * Null both before any lookup and after a failed one, so the UI cannot tell these two cases
     * apart.
     */
    private val _selectedSound = MutableStateFlow<SoundDetail?>(null)
    val selectedSound: StateFlow<SoundDetail?> = _selectedSound.asStateFlow()

    fun getSoundDetails(id: Int){
        // A later call does not cancel an earlier lookup, so when two overlap, whichever finishes
        // last sets the selected sound.
        viewModelScope.launch {
            repository.getSoundDetails(id)
                .onSuccess { soundDetail ->
                    _selectedSound.value = soundDetail
                }
                .onFailure { _selectedSound.value = null }
        }
    }

    private val _latestSounds = MutableStateFlow<FeaturedState<List<Sound>>>(FeaturedState.Loading)
    val latestSounds: StateFlow<FeaturedState<List<Sound>>> = _latestSounds.asStateFlow()

    private val _topRatedSounds = MutableStateFlow<FeaturedState<List<Sound>>>(FeaturedState.Loading)
    val topRatedSounds: StateFlow<FeaturedState<List<Sound>>> = _topRatedSounds.asStateFlow()

    private val _mostDownloadedSounds = MutableStateFlow<FeaturedState<List<Sound>>>(FeaturedState.Loading)
    val mostDownloadedSounds: StateFlow<FeaturedState<List<Sound>>> = _mostDownloadedSounds.asStateFlow()

    // Runs after all state flows above are initialized
    init {
        loadAllSections()
    }

    /**
     * Each loader launches its own coroutine, so the three requests run at the same time and fail
     * independently.
     */
    private fun loadAllSections() {
        loadLatestSounds()
        loadTopRatedSounds()
        loadMostDownloadedSounds()
    }

    private fun loadLatestSounds() {
        viewModelScope.launch {
            _latestSounds.value = FeaturedState.Loading
            repository.getLatestSounds()
                .onSuccess { _latestSounds.value = FeaturedState.Success(it) }
                .onFailure { _latestSounds.value = FeaturedState.Error(it, it.message ?: "Unknown error") }
        }
    }

    private fun loadTopRatedSounds() {
        viewModelScope.launch {
            _topRatedSounds.value = FeaturedState.Loading
            repository.getTopRatedSounds()
                .onSuccess { _topRatedSounds.value = FeaturedState.Success(it) }
                .onFailure { _topRatedSounds.value = FeaturedState.Error(it, it.message ?: "Unknown error") }
        }
    }

    private fun loadMostDownloadedSounds() {
        viewModelScope.launch {
            _mostDownloadedSounds.value = FeaturedState.Loading
            repository.getMostDownloadedSounds()
                .onSuccess { _mostDownloadedSounds.value = FeaturedState.Success(it) }
                .onFailure { _mostDownloadedSounds.value = FeaturedState.Error(it, it.message ?: "Unknown error") }
        }
    }

    fun refresh(type: SoundMainSortType) {
        // Any other sort type reaches the empty branch and leaves every state unchanged.
        when(type){
            SoundMainSortType.Latest -> loadLatestSounds()
            SoundMainSortType.TopRated -> loadTopRatedSounds()
            SoundMainSortType.MostDownloaded -> loadMostDownloadedSounds()
            else -> {}
        }
    }

}
