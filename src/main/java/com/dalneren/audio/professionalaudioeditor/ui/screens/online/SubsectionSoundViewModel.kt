/*
 * Loads pages of sounds from a FreesoundRepository for one subsection, chosen either by a category
 * tag or by a sort key, and publishes the outcome as a state flow for the UI. Requests enter
 * through onEvent or updateSort. loadContent fetches page 1 and replaces the state, loadMore
 * appends the next page to a Success state, and retry reruns a request. Two tracked jobs let a new
 * first-page load cancel any running load or append. lastLoad keeps the latest request arguments
 * so that retry still works after the state has become an Error.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalneren.freesound.model.Sound
import com.dalneren.freesound.model.SoundFilter
import com.dalneren.freesound.repository.FreesoundRepository
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SubsectionSoundViewModel(
    private val repository: FreesoundRepository
) : ViewModel() {
    
    /**
     * Starts as Initial and stays there until the first loadContent call.
     */
    private val _state = MutableStateFlow<SubsectionState<List<Sound>>>(SubsectionState.Initial)
    val state: StateFlow<SubsectionState<List<Sound>>> = _state.asStateFlow()
    
    /**
     * The sort applied to category queries; its value string goes to getSoundsByFilter for both
     * first and later pages.
     */
    private val _currentSort = MutableStateFlow(SoundSortType.RELEVANCE)
    val currentSort: StateFlow<SoundSortType> = _currentSort.asStateFlow()
    
    private var currentJob: Job? = null
    private var loadMoreJob: Job? = null
    /**
     * Holds the (category, sortBy) pair of the most recent loadContent call, because an Error
     * state carries neither and retry needs them.
     */
    private var lastLoad: Pair<String?, String?> = null to null
    
    companion object {
        /**
         * A page that comes back full is taken to mean more may exist: 20 results keep paging on,
         * 19 end it.
         */
        private const val PAGE_SIZE = 20
    }
    
    /**
     * Reloads only from a Success state. On a category screen the category branch wins, so the new
     * sort reaches the query through _currentSort. On a sort-only screen the category is null, so
     * the new sort key is used directly.
     */
    fun updateSort(sortType: SoundSortType) {
        _currentSort.value = sortType
        (_state.value as? SubsectionState.Success)?.let { currentState ->
            loadContent(currentState.category, sortType.value)
        }
    }
    
    fun onEvent(event: SubsectionEvent) {
        when (event) {
            is SubsectionEvent.LoadCategory -> loadContent(event.category, null)
            is SubsectionEvent.LoadSortedSounds -> loadContent(null, event.sortBy)
            is SubsectionEvent.LoadMore -> loadMore()
            is SubsectionEvent.Retry -> retry()
        }
    }
    
    /**
     * When both arguments are non-null, category takes precedence over sortBy.
     */
    private fun loadContent(category: String?, sortBy: String?) {
        lastLoad = category to sortBy
        // Cancelling both jobs keeps a late first-page or appended result from overwriting the
        // state of this newer request.
        currentJob?.cancel()
        loadMoreJob?.cancel()
        currentJob = viewModelScope.launch {
            try {
                _state.value = SubsectionState.Loading
                
                val result = when {
                    category != null -> {
                        val soundCategory = SoundCategory.fromTag(category)
                        // Fall back to an unrestricted filter for unknown categories
                        val filter = soundCategory?.toSoundFilter() ?: SoundFilter()
                        repository.getSoundsByFilter(filter, page = 1, pageSize = PAGE_SIZE, sort = _currentSort.value.value)
                    }
                    sortBy != null -> {
                        repository.getSoundsBySort(sortBy, page = 1, pageSize = PAGE_SIZE)
                    }
                    else -> {
                        // Reached when both arguments are null, and it ends as an Error with an
                        // Unknown cause.
                        Result.failure(Exception("Invalid state: no category or sort specified"))
                    }
                }
                
                result.fold(
                    onSuccess = { sounds ->
                        if (sounds.isEmpty()) {
                            _state.value = SubsectionState.Error(
                                "No sounds found",
                                SubsectionError.NoResults
                            )
                        } else {
                            _state.value = SubsectionState.Success(
                                data = sounds,
                                canLoadMore = sounds.size >= PAGE_SIZE,
                                category = category,
                                sortBy = sortBy,
                                page = 1
                            )
                        }
                    },
                    onFailure = { error ->
                        _state.value = SubsectionState.Error(
                            message = error.message ?: "Unknown error occurred",
                            cause = when (error) {
                                is IOException -> SubsectionError.Network
                                else -> SubsectionError.Unknown(error.message ?: "Unknown error")
                            }
                        )
                    }
                )
            } catch (e: Exception) {
                // Cancellation is rethrown so that a job superseded by a newer load ends quietly
                // instead of publishing an Error.
                if (e is CancellationException) throw e
                _state.value = SubsectionState.Error(
                    message = e.message ?: "Unknown error occurred",
                    cause = SubsectionError.Unknown(e.message ?: "Unknown error")
                )
            }
        }
    }
    
    private fun loadMore() {
        // This snapshot is what new results are appended to, and it is also restored on failure.
        val currentState = _state.value as? SubsectionState.Success ?: return
        if (!currentState.canLoadMore) return
        
        // A second loadMore cancels the first one before it appends. Both start from the same
        // snapshot, so the same page is never added twice.
        loadMoreJob?.cancel()
        loadMoreJob = viewModelScope.launch {
            try {
                val nextPage = currentState.page + 1
                val result = when {
                    currentState.category != null -> {
                        val soundCategory = SoundCategory.fromTag(currentState.category)
                        // Fall back to an unrestricted filter for unknown categories
                        val filter = soundCategory?.toSoundFilter() ?: SoundFilter()
                        repository.getSoundsByFilter(filter, page = nextPage, pageSize = PAGE_SIZE, sort = _currentSort.value.value)
                    }
                    currentState.sortBy != null -> {
                        repository.getSoundsBySort(currentState.sortBy, page = nextPage, pageSize = PAGE_SIZE)
                    }
                    else -> {
                        Result.failure(Exception("Invalid state: no category or sort specified"))
                    }
                }
                
                result.fold(
                    onSuccess = { sounds ->
                        _state.value = SubsectionState.Success(
                            data = currentState.data + sounds,
                            canLoadMore = sounds.size >= PAGE_SIZE,
                            category = currentState.category,
                            sortBy = currentState.sortBy,
                            page = nextPage
                        )
                    },
                    onFailure = {
                        // Keep existing state but set canLoadMore to false
                        _state.value = currentState.copy(canLoadMore = false)
                    }
                )
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                _state.value = currentState.copy(canLoadMore = false)
            }
        }
    }
    
    /**
     * From Success, retry restarts at page 1 and drops the appended pages. From Error, it repeats
     * the last loadContent arguments.
     */
    private fun retry() {
        val currentState = _state.value
        when (currentState) {
            is SubsectionState.Success -> {
                loadContent(currentState.category, currentState.sortBy)
            }
            is SubsectionState.Error -> {
                loadContent(lastLoad.first, lastLoad.second)
            }
            else -> { /* No-op for Initial and Loading states */ }
        }
    }
    
    override fun onCleared() {
        super.onCleared()
        currentJob?.cancel()
        loadMoreJob?.cancel()
    }
}
