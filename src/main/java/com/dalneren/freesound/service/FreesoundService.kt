/*
 * Retrofit interface that maps suspend calls onto the sound detail and text search endpoints, with
 * every call sending its token as a query parameter. Both search methods hit the same search/text/
 * path and decode into SoundSearchResponse.
 */
package com.dalneren.freesound.service

import com.dalneren.freesound.model.SoundDetail
import com.dalneren.freesound.model.SoundSearchResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface FreesoundService {
    
    @GET("sounds/{id}/")
    suspend fun getSoundDetails(
        @Path("id") id: Int,
        @Query("token") token: String
    ): SoundDetail
    
    /**
     * Retrofit leaves out a null query parameter, so no filter is sent unless one is given.
     */
    @GET("search/text/")
    suspend fun searchSounds(
        @Query("token") token: String,
        @Query("query") query: String,
        @Query("fields") fields: String = "id,name,url,previews,images,username,duration,filesize,num_downloads,avg_rating",
        @Query("page") page: Int = 1,
        @Query("page_size") pageSize: Int = 20,
        @Query("sort") sort: String = "",
        @Query("filter") filter: String? = null
    ): SoundSearchResponse
    
    /**
     * Same endpoint as searchSounds, but with preset defaults: an empty query, durations from 1 to
     * 30, and sorting by rating descending.
     */
    @GET("search/text/")
    suspend fun getFeaturedSounds(
        @Query("token") token: String,
        @Query("fields") fields: String = "id,name,url,previews,images,username,duration,filesize,num_downloads,avg_rating",
        @Query("page") page: Int = 1,
        @Query("page_size") pageSize: Int = 20,
        @Query("filter") filter: String = "duration:[1 TO 30]",
        @Query("sort") sort: String = "rating_desc",
        @Query("query") query: String = ""
    ): SoundSearchResponse
}
