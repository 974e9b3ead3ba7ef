/*
 * Static helpers that build java.nio.file exceptions and an incomplete CompletableFuture, read a
 * ClassValue cache entry, and do nothing; they share no state and need no call order.
 */
package okio

import java.nio.file.FileSystemException
import java.nio.file.NoSuchFileException
import java.util.concurrent.CompletableFuture

object NioSystemFileSystemApiModelOutline0 {
    @JvmStatic
    fun getCachedConstructor(cache: ClassValue<*>, key: Class<*>): Any? {
        // ClassValue.get computes the value for this class on first lookup and returns that cached
        // value afterwards.
        return cache.get(key)
    }
    @JvmStatic
    fun newFileSystemException(file: String?, other: String?, reason: String?): FileSystemException {
        return FileSystemException(file, other, reason)
    }

    @JvmStatic
    fun newNoSuchFileException(file: String?, other: String?, reason: String?): NoSuchFileException {
        return NoSuchFileException(file, other, reason)
    }

    @JvmStatic
    fun newCompletableFuture(): CompletableFuture<Any> {
        return CompletableFuture<Any>()
    }

    @JvmStatic
    fun doNothing() {
    }
}
