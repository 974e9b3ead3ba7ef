/*
 * Keeps up to ten recent search terms in a preferences DataStore as one comma-joined string and
 * exposes them as a StateFlow. A collector started at construction re-parses the stored string on
 * every DataStore change. Because of that, addSearch and removeSearch only write to the store, and
 * the flow updates afterwards. clearAllSearches also sets the flow directly, and clear cancels the
 * collector's scope.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Search History Manager
 * 
 * Gestisce i termini di ricerca recenti con persistenza locale tramite DataStore
 */
class SearchHistoryManager(private val context: Context) {
    
    companion object {
        /**
         * Declared in the companion so every instance of this class shares one DataStore for the
         * file name.
         */
        private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "search_history")
        private val RECENT_SEARCHES_KEY = stringPreferencesKey("recent_searches")
    }
    
    private val maxHistoryItems = 10
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    
    private val _recentSearches = MutableStateFlow<List<String>>(emptyList())
    val recentSearches: StateFlow<List<String>> = _recentSearches.asStateFlow()
    
    init {
        // Carica la cronologia dal DataStore all'avvio
        scope.launch {
            context.dataStore.data.collect { preferences ->
                val searchesString = preferences[RECENT_SEARCHES_KEY] ?: ""
                _recentSearches.value = if (searchesString.isBlank()) {
                    emptyList()
                } else {
                    // A term that itself contains a comma comes back as several entries, since the
                    // comma is the separator; blank pieces are dropped.
                    searchesString.split(",").filter { it.isNotBlank() }
                }
            }
        }
    }
    
    suspend fun addSearch(term: String) {
        if (term.isBlank()) return
        
        // Works from the last list the collector published, not from a fresh read of the store.
        val currentSearches = _recentSearches.value.toMutableList()
        
        // Rimuovi se già esiste (per metterlo in cima)
        currentSearches.remove(term)
        
        // Aggiungi all'inizio
        currentSearches.add(0, term)
        
        // Mantieni solo gli ultimi N items
        if (currentSearches.size > maxHistoryItems) {
            // One term is added per call, so dropping just the last entry restores the limit; for
            // example, ten items plus a new one become eleven, then ten.
            currentSearches.removeAt(currentSearches.lastIndex)
        }
        
        saveSearches(currentSearches)
    }
    
    suspend fun removeSearch(term: String) {
        val currentSearches = _recentSearches.value.toMutableList()
        currentSearches.remove(term)
        saveSearches(currentSearches)
    }
    
    internal suspend fun saveSearches(searches: List<String>) {
        context.dataStore.edit { preferences ->
            if (searches.isEmpty()) {
                // With the key removed, the collector reads null, falls back to an empty string
                // and publishes an empty list.
                preferences.remove(RECENT_SEARCHES_KEY)
            } else {
                preferences[RECENT_SEARCHES_KEY] = searches.joinToString(",")
            }
        }
    }
    
    suspend fun clearAllSearches() {
        context.dataStore.edit { preferences ->
            preferences.remove(RECENT_SEARCHES_KEY)
        }
        // Set here as well as through the collector, so the flow is already empty when this call
        // returns.
        _recentSearches.value = emptyList()
    }
    
    fun clear() {
        // Stops the DataStore collector; after this, recentSearches no longer follows changes to
        // the store.
        scope.cancel()
    }
}
