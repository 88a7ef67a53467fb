/*
 * Every public operation locks the cache and resolves its path to an absolute, normalized key. Any
 * operation except truncate and the close methods reaches a channel through channel(), which opens
 * missing files and evicts one entry when the limit is passed. Writes add to a per-channel count
 * of unsynced bytes and force the channel once 256 KiB have built up. Closing a channel first
 * forces any pending bytes, so eviction and shutdown never drop buffered data silently.
 */
package com.intellij.air.backend.session.log.storage

import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger
import org.jetbrains.annotations.ApiStatus
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardOpenOption

/**
 * Keeps a bounded set of open file channels for appending lines and patching bytes at absolute offsets.
 * The least recently used channel is closed when the limit is exceeded.
 */
@ApiStatus.Internal
class SessionFileChannelCache(private val maxOpenChannels: Int) {
  // Access order, so the first entry is always the least recently used channel.
  private val channels = LinkedHashMap<Path, SessionFileChannel>(16, 0.75f, true)

  /**
   * Counts every open, including reopening a file after eviction, whereas openChannelCount is the
   * current map size.
   */
  @get:Synchronized
  var channelOpenCount: Int = 0
    private set

  @get:Synchronized
  val openChannelCount: Int get() = channels.size

  /**
   * The action runs under the cache lock, and a later eviction may close this channel, so it
   * should not be kept.
   */
  @Synchronized
  fun <T> withChannel(file: Path, action: (FileChannel) -> T): T = action(channel(file).channel)

  @Synchronized
  fun append(file: Path, bytes: ByteArray): Long {
    val state = channel(file)
    val channel = state.channel
    // The pre-append size is kept as the rollback point.
    val offset = channel.size()
    try {
      channel.position(offset)
      // Keeps records on separate lines: for a file "ab" of size 2, byte 1 is 'b', so a '\n' is
      // written first and the record starts at 3.
      if (offset > 0) {
        val previous = ByteBuffer.allocate(1)
        channel.read(previous, offset - 1)
        if (previous.array()[0] != '\n'.code.toByte()) channel.write(ByteBuffer.wrap(byteArrayOf('\n'.code.toByte())))
      }
      val start = channel.position()
      val buffer = ByteBuffer.wrap(bytes)
      while (buffer.hasRemaining()) channel.write(buffer)
      // The inserted newline byte is not added to this count.
      state.unforcedBytes += bytes.size
      if (state.unforcedBytes >= 256 * 1024) force(state)
      return start
    }
    catch (error: Throwable) {
      // Removes a partially written newline or record so the file ends as it did before the call.
      channel.truncate(offset)
      throw error
    }
  }

  @Synchronized
  fun write(file: Path, offset: Long, bytes: ByteArray) {
    val state = channel(file)
    val channel = state.channel
    val currentSize = channel.size()
    // Allows writing at the end of the file but never past it, so no gap is left.
    require(currentSize >= offset) { "Session output sidecar is shorter than its committed prefix" }
    // Bytes already on disk are not rewritten or counted, so repeating the same write costs no
    // I/O.
    if (currentSize >= offset + bytes.size && matches(channel, offset, bytes)) return
    channel.position(offset)
    val buffer = ByteBuffer.wrap(bytes)
    while (buffer.hasRemaining()) channel.write(buffer)
    state.unforcedBytes += bytes.size
    if (state.unforcedBytes >= 256 * 1024) force(state)
  }

  private fun matches(channel: FileChannel, offset: Long, bytes: ByteArray): Boolean {
    // Compares in chunks of at most 8192 bytes; reaching end of file means a mismatch.
    val buffer = ByteBuffer.allocate(minOf(8192, bytes.size))
    var verified = 0
    while (verified < bytes.size) {
      buffer.clear().limit(minOf(buffer.capacity(), bytes.size - verified))
      val read = channel.read(buffer, offset + verified)
      if (read < 0) return false
      for (index in 0 until read) if (buffer.get(index) != bytes[verified + index]) return false
      verified += read
    }
    return true
  }

  @Synchronized
  fun truncate(file: Path, byteLength: Long) {
    val normalized = file.toAbsolutePath().normalize()
    channels[normalized]?.let { state ->
      // Charge the truncation to the next ordinary force instead of fsyncing immediately here.
      if (state.channel.size() > byteLength) {
        state.channel.truncate(byteLength)
        // Ensures a later force or close syncs the truncation even if no bytes were pending.
        state.unforcedBytes = maxOf(state.unforcedBytes, 1L)
      }
      return
    }
        // An uncached file gets a short-lived write-only channel without CREATE, so the file must
        // already exist.
        FileChannel.open(normalized, StandardOpenOption.WRITE).use {
            channel ->
            if (channel.size() > byteLength) {
                channel.truncate(byteLength)
            }
        }
  }

  @Synchronized
  fun close(file: Path) {
    // Paths with no cached channel are ignored.
    val state = channels.remove(file.toAbsolutePath().normalize()) ?: return
    close(state)
  }

  @Synchronized
  fun closeUnder(directory: Path) {
    val normalizedDirectory = directory.toAbsolutePath().normalize()
    // filter builds a separate list, so removing map entries inside forEach does not disturb
    // iteration; startsWith compares whole path components.
    channels.entries
      .filter { (file) -> file.startsWith(normalizedDirectory) }
      .forEach { (file, state) ->
        channels.remove(file)
        // A failed close is logged and the remaining channels are still closed.
        try {
          close(state)
        }
        catch (error: Throwable) {
          rethrowControlFlowException(error)
          logger<SessionFileChannelCache>().warn("Failed to close a cached session channel under $normalizedDirectory", error)
        }
      }
  }

  @Synchronized
  fun forceDirectory(directory: Path) {
    val normalizedDirectory = directory.toAbsolutePath().normalize()
    // Only files directly inside the directory are forced, not those in subdirectories.
    channels.forEach { (file, state) -> if (file.parent == normalizedDirectory && state.unforcedBytes > 0) force(state) }
  }

  @Synchronized
  fun closeAll() {
    val states = channels.values.toList()
    // The map is cleared before closing, so it ends empty even if some closes fail.
    channels.clear()
    states.forEach {
      try {
        close(it)
      }
      catch (error: Throwable) {
        rethrowControlFlowException(error)
        logger<SessionFileChannelCache>().warn("Failed to close a cached session channel", error)
      }
    }
  }

  private fun channel(file: Path): SessionFileChannel {
    val normalized = file.toAbsolutePath().normalize()
    channels[normalized]?.let { return it }
    Files.createDirectories(normalized.parent)
    val channel = FileChannel.open(normalized, StandardOpenOption.CREATE, StandardOpenOption.READ, StandardOpenOption.WRITE)
    return SessionFileChannel(channel).also { state ->
      channels[normalized] = state
      channelOpenCount++
      if (channels.size > maxOpenChannels) channels.entries.iterator().next().also {
        channels.remove(it.key)
        close(it.value)
      }
    }
  }

  private fun force(state: SessionFileChannel) {
    state.channel.force(false)
    state.unforcedBytes = 0
  }

  private fun close(state: SessionFileChannel) {
    try {
      if (state.unforcedBytes > 0) force(state)
    }
    finally {
      // Runs even when force throws, so the file handle is released.
      state.channel.close()
    }
  }
}
