/*
 * Copies every Media field unchanged into a Music or a Video, turning generic media rows into
 * typed objects. Music's albumUri is not set and keeps its default of null.
 */
@file:JvmName("MediaKt")

package com.dalneren.audio.professionalaudioeditor.data

fun Media.toMusic(): Music {
    return Music(
        rowId = rowId,
        uri = uri,
        file = file,
        mimeType = mimeType,
        dateModified = dateModified,
        duration = duration,
        name = name,
        nameWithoutExtension = nameWithoutExtension,
        parent = parent
    )
}


fun Media.toVideo(): Video {
    return Video(
        rowId = rowId,
        uri = uri,
        file = file,
        mimeType = mimeType,
        dateModified = dateModified,
        duration = duration,
        name = name,
        nameWithoutExtension = nameWithoutExtension,
        parent = parent
    )
}
