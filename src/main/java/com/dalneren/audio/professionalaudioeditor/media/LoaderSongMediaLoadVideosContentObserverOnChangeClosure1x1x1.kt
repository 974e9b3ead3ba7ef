package com.dalneren.audio.professionalaudioeditor.media

import com.dalneren.audio.professionalaudioeditor.data.Video

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope

/** Re-queries the videos and pushes the fresh list into the callback flow. */
internal class LoaderSongMediaLoadVideosContentObserverOnChangeClosure1x1x1(
    private val callbackFlowScope: ProducerScope<List<Video>>,
    private val loaderSongMedia: LoaderSongMedia,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        callbackFlowScope.trySend(loaderSongMedia.queryVideo())
    }
}
