/*
 * Stores managed worktree records as one JSON file per id under a records directory, and gives
 * each id a snapshot directory and a lock file beside it. loadAll reads each record through read
 * and logs and skips any file that fails. write swaps in a new record by moving a temporary file
 * over the old one, so readers see either the old content or the new content. withCrossProcessLock
 * makes work on one id wait first for other threads in this process and then for other processes,
 * through a file lock.
 */
package com.intellij.air.backend.worktree

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import java.nio.channels.FileChannel
import java.nio.file.AtomicMoveNotSupportedException
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.nio.file.StandardOpenOption
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.io.path.createDirectories
import kotlin.io.path.deleteIfExists
import kotlin.io.path.extension
import kotlin.io.path.isDirectory
import kotlin.io.path.isRegularFile
import kotlin.io.path.nameWithoutExtension
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Owns the backend-private managed worktree record directory under the IDE system directory.
 */
internal class ManagedWorktreeStore(
  private val root: Path = PathManager.getSystemDir().resolve("air").resolve("managed-worktrees-v1"),
  private val json: Json = Json {
    prettyPrint = true
    encodeDefaults = true
    ignoreUnknownKeys = true
  },
) {
  private val recordsDirectory = root.resolve("records")

  // Returns an empty list when the records directory does not exist yet.
  fun loadAll(): List<ManagedWorktreeEntry> {
    if (!recordsDirectory.isDirectory()) {
      return emptyList()
    }
    return Files.list(recordsDirectory).use { paths ->
      paths
        .filter { path -> path.isRegularFile() && path.extension == "json" }
        .map { path ->
          try {
            // A file whose base name fails SAFE_ID makes recordPath throw, which the catch below
            // turns into a skipped entry.
            read(path.nameWithoutExtension)
          }
          catch (error: Throwable) {
            LOG.warn("Cannot load managed AIR worktree record: path=$path", error)
            null
          }
        }
        .filter { record -> record != null }
        .map { record -> checkNotNull(record) }
        .toList()
    }
  }

  fun read(id: String): ManagedWorktreeEntry? {
    val path = recordPath(id)
    if (!path.isRegularFile()) {
      return null
    }
    return json.decodeFromString<ManagedWorktreeEntry>(Files.readString(path))
  }

  fun write(record: ManagedWorktreeEntry) {
    recordsDirectory.createDirectories()
    val destination = recordPath(record.id)
    // The temporary file is created in the target directory so that the move stays on one file
    // system, and its .tmp extension keeps loadAll from reading it.
    val temporary = Files.createTempFile(recordsDirectory, ".${record.id}-", ".tmp")
    try {
      Files.writeString(temporary, json.encodeToString(record), StandardOpenOption.TRUNCATE_EXISTING)
      try {
        Files.move(temporary, destination, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING)
      }
      catch (_: AtomicMoveNotSupportedException) {
        // Where the file system cannot move atomically, this falls back to a plain replacing move.
        Files.move(temporary, destination, StandardCopyOption.REPLACE_EXISTING)
      }
    }
    finally {
      // After a successful move the temporary path is already gone, so this removes leftovers only
      // when the write or move failed.
      temporary.deleteIfExists()
    }
  }

  fun delete(id: String) {
    recordPath(id).deleteIfExists()
  }

  fun snapshotDirectory(id: String): Path = root.resolve("snapshots").resolve(id)

  fun <T> withCrossProcessLock(id: String, action: () -> T): T {
    require(SAFE_ID.matches(id)) { "Unsafe managed worktree lock id: $id" }
    val lockDirectory = root.resolve("locks")
    lockDirectory.createDirectories()
    val lockPath = lockDirectory.resolve("$id.lock").toAbsolutePath().normalize()
    // A JVM holds file locks per process, so a second thread that locks the same file gets
    // OverlappingFileLockException instead of waiting. This ReentrantLock, keyed by the normalized
    // path, makes those threads queue first.
    val processLock = PROCESS_LOCAL_LOCKS.computeIfAbsent(lockPath) { ReentrantLock() }
    processLock.withLock {
      FileChannel.open(lockPath, StandardOpenOption.CREATE, StandardOpenOption.WRITE).use { channel ->
        channel.lock().use {
          // The file lock and then the channel are released whether action returns or throws.
          return action()
        }
      }
    }
  }

  private fun recordPath(id: String): Path {
    // Only letters, digits and hyphens pass, so an id cannot add separators or dots and leave
    // recordsDirectory.
    require(SAFE_ID.matches(id)) { "Unsafe managed worktree id: $id" }
    return recordsDirectory.resolve("$id.json")
  }

  private companion object {
    val SAFE_ID = Regex("[a-zA-Z0-9-]+")
    val PROCESS_LOCAL_LOCKS = ConcurrentHashMap<Path, ReentrantLock>()
    val LOG: Logger = Logger.getInstance(ManagedWorktreeStore::class.java)
  }
}
