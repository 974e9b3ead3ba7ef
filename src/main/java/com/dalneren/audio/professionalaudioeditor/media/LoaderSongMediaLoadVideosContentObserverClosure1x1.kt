/*
 * Registers as a content observer and, on each change notification, launches a coroutine in the
 * producer scope of a List of Video, built from that scope and the media loader; the Handler
 * chooses the thread that runs onChange.
 */
package com.dalneren.audio.professionalaudioeditor.media

import android.database.ContentObserver
import android.os.Handler
import com.dalneren.audio.professionalaudioeditor.data.Video
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch

class LoaderSongMediaLoadVideosContentObserverClosure1x1 internal constructor(
    private val scope: ProducerScope<List<Video>>,
    private val media: LoaderSongMedia,
    handler: Handler
) : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
        // The job is a child of the producer scope, so cancelling that producer also cancels any
        // launch still running.
        scope.launch(block = LoaderSongMediaLoadVideosContentObserverOnChangeClosure1x1x1(scope, media))
    }
}
