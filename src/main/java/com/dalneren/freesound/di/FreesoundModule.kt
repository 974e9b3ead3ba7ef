/*
 * Koin module that wires the Freesound network stack: one shared OkHttp client with body-level
 * logging feeds a Retrofit service, and the repository gets that service plus an API key. The base
 * URL and the key are read from Koin properties and cast to String, so both must be set before
 * these singletons are first created.
 */
package com.dalneren.freesound.di

import com.dalneren.freesound.repository.FreesoundRepository
import com.dalneren.freesound.repository.FreesoundRepositoryImpl
import com.dalneren.freesound.service.FreesoundService
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

val freesoundModule = module {

    single<OkHttpClient> {
        val b = OkHttpClient.Builder()
        // Masks token query values before logging, so "?token=abc&x=1" is logged as
        // "?token=***&x=1".
        val loggingInterceptor = HttpLoggingInterceptor { message ->
            HttpLoggingInterceptor.Logger.DEFAULT.log(message.replace(Regex("([?&]token=)[^&\\s]*"), "\$1***"))
        }
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        b.addInterceptor(loggingInterceptor).build()
    }

    single<FreesoundService> {
        Retrofit.Builder()
            .baseUrl(getProperty("freesound_base_url") as String)
            .client(get())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(FreesoundService::class.java)
    }

    single<FreesoundRepository> {
        val apiKey = getProperty("freesound_api_key") as String
        FreesoundRepositoryImpl(get(), apiKey)
    }
}
