/*
 * Declares the suspend operations for fetching lists of sounds and one sound's details, each
 * returning its outcome wrapped in Result so a failure can come back as a value.
 */
package com.dalneren.freesound.repository

import com.dalneren.freesound.model.Sound
import com.dalneren.freesound.model.SoundDetail
import com.dalneren.freesound.model.SoundFilter

interface FreesoundRepository {
    suspend fun getFeaturedSounds(): Result<List<Sound>>
    suspend fun getTopRatedSounds(): Result<List<Sound>>
    suspend fun getMostDownloadedSounds(): Result<List<Sound>>
    suspend fun getLatestSounds(): Result<List<Sound>>
    suspend fun getSoundsByCategory(category: String, page: Int, pageSize: Int = 20): Result<List<Sound>>
    suspend fun getSoundsBySort(sort: String, page: Int, pageSize: Int = 20): Result<List<Sound>>
    suspend fun getSoundsWithFilter(sort: String, filter: String, page: Int, pageSize: Int): Result<List<Sound>>
    /**
     * Takes a structured SoundFilter instead of the raw filter string that getSoundsWithFilter
     * takes, and sort defaults to an empty string.
     */
    suspend fun getSoundsByFilter(filter: SoundFilter, page: Int, pageSize: Int, sort: String = ""): Result<List<Sound>>
    suspend fun searchSounds(query: String): Result<List<Sound>>
    suspend fun getSoundDetails(id: Int): Result<SoundDetail>
}
