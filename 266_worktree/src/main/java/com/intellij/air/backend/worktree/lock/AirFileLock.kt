/*
 * Gives exclusive use of a lock file path across threads of this process and across processes.
 * lock takes a per-path ReentrantLock first, then an OS lock on a FileChannel, and returns a
 * handle whose close releases both; withLock runs an action inside that handle.
 */
package com.intellij.air.backend.worktree.lock

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import java.nio.channels.FileChannel
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardOpenOption
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock

@Service(Service.Level.APP)
class AirFileLock {
  private val processLocalLocks = ConcurrentHashMap<Path, ReentrantLock>()

  fun <T> withLock(lockFile: Path, action: () -> T): T {
    lock(lockFile).use { return action() }
  }

  // Takes the in-process lock for the path first, then the OS file lock; both are released on close.
  fun lock(lockFile: Path): AutoCloseable {
    // Normalizing makes "a/../x.lock" and "x.lock" share one map entry and one file.
    val path = lockFile.toAbsolutePath().normalize()
    val parent = path.parent
    Files.createDirectories(parent)
    val processLocalLock = processLocalLocks.computeIfAbsent(path) { ReentrantLock() }
    // Threads are queued here because a second FileChannel lock on the same file within one JVM
    // throws instead of waiting.
    processLocalLock.lock()
    val channel = takeFileLockOrRelease(processLocalLock, path)
    return HeldLock(channel, processLocalLock)
  }

  private fun takeFileLockOrRelease(processLocalLock: ReentrantLock, path: Path): FileChannel {
    try {
      return lockedChannel(path)
    }
    catch (error: Throwable) {
      // Without this unlock, a failed file lock would leave the path blocked for every other
      // thread.
      processLocalLock.unlock()
      throw error
    }
  }

  private fun lockedChannel(path: Path): FileChannel {
    val channel = openLockFile(path)
    try {
      channel.lock()
      return channel
    }
    catch (error: Throwable) {
      channel.close()
      throw error
    }
  }

  private fun openLockFile(path: Path): FileChannel =
    FileChannel.open(path, StandardOpenOption.CREATE, StandardOpenOption.WRITE)

  private class HeldLock(
    private val channel: FileChannel,
    private val processLocalLock: ReentrantLock,
  ) : AutoCloseable {
    // The channel closes first, freeing the OS lock, and the finally unlocks the in-process lock
    // even if close throws.
    override fun close() {
      try {
        channel.close()
      }
      finally {
        processLocalLock.unlock()
      }
    }
  }

  companion object {
    fun getInstance(): AirFileLock = service()
  }
}
