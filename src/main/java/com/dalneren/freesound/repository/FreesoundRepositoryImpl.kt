/*
 * Wraps each FreesoundService call, passing the stored apiKey as the token, and turns any thrown
 * exception into a failed Result, so callers get a Result they can inspect instead of an
 * exception. CancellationException is the one exception rethrown. The latest, top-rated and
 * most-downloaded lists all go through getSoundsBySort. The category, filter and sort methods all
 * send an empty query and shape the results through sort, filter and paging arguments. The class
 * keeps no state beyond the service and key given at construction.
 */
package com.dalneren.freesound.repository

import android.util.Log
import com.dalneren.freesound.model.Sound
import com.dalneren.freesound.model.SoundDetail
import com.dalneren.freesound.model.SoundFilter
import com.dalneren.freesound.model.SoundSearchResponse
import com.dalneren.freesound.service.FreesoundService
import kotlin.coroutines.cancellation.CancellationException

class FreesoundRepositoryImpl(
    private val api: FreesoundService,
    private val apiKey: String
) : FreesoundRepository {

    override suspend fun searchSounds(query: String): Result<List<Sound>> {
        return try {
            val response = api.searchSounds(apiKey, query)
            Result.success(response.results)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun getSoundDetails(id: Int): Result<SoundDetail> {
        return try {
            // This call takes the id first and the key second, unlike the search calls, which take
            // the token first.
            val response = api.getSoundDetails(id, apiKey)
            Result.success(response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun getFeaturedSounds(): Result<List<Sound>> {
        return try {
            val response = api.getFeaturedSounds(apiKey)
            Result.success(response.results)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun getLatestSounds(): Result<List<Sound>> {
        // This and the two methods below differ only in the sort string, and each always fetches
        // page 1 with 20 sounds.
        return getSoundsBySort("created_desc", 1, 20)
    }

    override suspend fun getTopRatedSounds(): Result<List<Sound>> {
        return getSoundsBySort("rating_desc", 1, 20)
    }

    override suspend fun getMostDownloadedSounds(): Result<List<Sound>> {
        return getSoundsBySort("downloads_desc", 1, 20)
    }

    override suspend fun getSoundsBySort(sort: String, page: Int, pageSize: Int): Result<List<Sound>> {
        return try {
            // Named arguments are used here, so any searchSounds parameter that is not named keeps
            // its default value.
            val response = api.searchSounds(
                token = apiKey,
                query = "",  // Empty query to get all sounds
                sort = sort,
                page = page,
                pageSize = pageSize
            )
            Result.success(response.results)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun getSoundsByCategory(category: String, page: Int, pageSize: Int): Result<List<Sound>> {
        return try {
            // Category tag narrowed by duration and rating
            val filter = buildString {
                append("tag:$category")                  // Category tag
                append(" duration:[0.1 TO 30]")         // Medium length sounds
                append(" avg_rating:[3 TO *]")          // Good quality
            }
            
            val response = api.searchSounds(
                token = apiKey,
                query = "",  // Empty query to get all sounds
                filter = filter,
                page = page,
                pageSize = pageSize
            )
            Result.success(response.results)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun getSoundsByFilter(
        filter: SoundFilter,
        page: Int,
        pageSize: Int,
        sort: String
    ): Result<List<Sound>> {
        return try {
            // filter.build() runs once for this log line and once again for the request.
            Log.d("FreesoundRepositoryImpl", "getSoundsByFilter = ${filter.build()}, sort = $sort")
            val response = api.searchSounds(
                token = apiKey,
                query = "",  // Empty query to get all sounds
                sort = sort,
                filter = filter.build(),
                page = page,
                pageSize = pageSize
            )
            Result.success(response.results)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * This takes an already-built filter string rather than a SoundFilter, and its sort parameter
     * comes first, before the filter and paging arguments.
     */
    override suspend fun getSoundsWithFilter(
        sort: String,
        filter: String,
        page: Int,
        pageSize: Int
    ): Result<List<Sound>> {
        return try {
            val response = api.searchSounds(
                token = apiKey,
                query = "",
                sort = sort,
                filter = filter,
                page = page,
                pageSize = pageSize
            )
            Result.success(response.results)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
