package com.dalneren.audio.professionalaudioeditor.data

/** Represents the types of media files managed in this app. */
enum class MediaType {
    Audio, Video
}
