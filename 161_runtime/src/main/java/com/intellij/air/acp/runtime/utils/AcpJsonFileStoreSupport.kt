/*
 * Persists JSON-serialized state in files. withFileLock runs an action while holding two locks on
 * a sibling ".lock" file: a ReentrantLock shared by all threads of this process, and an OS file
 * lock that excludes other processes. readJson retries failed decodes with linearly growing pauses
 * and returns a caller-supplied fallback when the file is absent. writeJsonAtomically writes to a
 * uniquely named temporary sibling and then moves it over the target, using an atomic move where
 * the file system allows.
 */
package com.intellij.air.acp.runtime.utils

import com.intellij.util.TimeoutUtil
import java.io.IOException
import java.nio.channels.FileChannel
import java.nio.file.AtomicMoveNotSupportedException
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.nio.file.StandardOpenOption
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.io.path.createDirectories
import kotlin.io.path.exists
import kotlin.io.path.isDirectory
import kotlin.io.path.readText
import kotlin.io.path.writeText
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AcpJsonFileStoreSupport(
    private val json: Json,
    private val readAttempts: Int = DEFAULT_READ_ATTEMPTS,
    private val readRetryDelayMs: Long = DEFAULT_READ_RETRY_DELAY_MS,
) {
    init {
        // With zero attempts, repeat would never read and readJson would always throw.
        require(readAttempts > 0) { "readAttempts must be positive" }
    }

    fun <T> withFileLock(storagePath: Path, createParent: Boolean, action: () -> T): T {
        val parent = storagePath.parent
        if (createParent) {
            parent?.createDirectories()
        } else if (parent != null && !parent.isDirectory()) {
            // Nothing stored yet and no directory to lock in: run without locking.
            return action()
        }

        // Guarded both within this process and across processes via a sibling lock file.
        val lockPath = normalizeLockPath(storagePath.resolveSibling("${storagePath.fileName}.lock"))
        // Keying by normalized path lets different spellings of one file share a lock. The
        // in-process lock is needed because channel.lock() from two threads of the same JVM throws
        // OverlappingFileLockException instead of waiting.
        val processLock = processFileLocks.computeIfAbsent(lockPath) { ReentrantLock() }
        processLock.withLock {
            FileChannel.open(
                lockPath,
                StandardOpenOption.CREATE,
                StandardOpenOption.WRITE,
            ).use { channel ->
                channel.lock().use {
                    // Returning here releases the file lock, closes the channel and unlocks
                    // processLock, in that order.
                    return action()
                }
            }
        }
    }

    fun <T> readJson(
        storagePath: Path,
        serializer: KSerializer<T>,
        missingValue: T,
        unreadableMessage: () -> String = { "JSON state at $storagePath is unreadable" },
    ): T {
        var lastFailure: Exception? = null
        repeat(readAttempts) { attemptIndex ->
            if (!storagePath.exists()) {
                // Checked on every attempt, so a file deleted between retries yields missingValue.
                return missingValue
            }
            try {
                return json.decodeFromString(serializer, storagePath.readText())
            } catch (error: Exception) {
                lastFailure = error
                if (attemptIndex + 1 < readAttempts) {
                    // With the defaults, the waits after failures one to four are 50, 100, 150 and
                    // 200 ms, and there is no wait after the fifth.
                    TimeoutUtil.sleep(readRetryDelayMs * (attemptIndex + 1))
                }
            }
        }
        throw IOException(unreadableMessage(), lastFailure)
    }

    fun <T> writeJsonAtomically(storagePath: Path, serializer: KSerializer<T>, value: T) {
        // The random UUID keeps concurrent writers from sharing one temporary file.
        val candidatePath = storagePath.resolveSibling("${storagePath.fileName}.${UUID.randomUUID()}.tmp")
        try {
            storagePath.parent?.createDirectories()
            candidatePath.writeText(json.encodeToString(serializer, value))
            try {
                Files.move(
                    candidatePath,
                    storagePath,
                    StandardCopyOption.ATOMIC_MOVE,
                    StandardCopyOption.REPLACE_EXISTING,
                )
            } catch (_: AtomicMoveNotSupportedException) {
                // This fallback still replaces the target, but without the atomic guarantee.
                Files.move(candidatePath, storagePath, StandardCopyOption.REPLACE_EXISTING)
            }
        } catch (error: Exception) {
            // A cleanup failure is swallowed so that the original error propagates.
            runCatching { Files.deleteIfExists(candidatePath) }
            throw error
        }
    }

    private fun normalizeLockPath(path: Path): Path {
        // If resolving the absolute path throws, the relative path is normalized instead.
        return runCatching { path.toAbsolutePath().normalize() }.getOrElse { path.normalize() }
    }

    private companion object {
        const val DEFAULT_READ_ATTEMPTS = 5
        const val DEFAULT_READ_RETRY_DELAY_MS = 50L
        private val processFileLocks = ConcurrentHashMap<Path, ReentrantLock>()
    }
}
