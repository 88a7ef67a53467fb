/*
 * Keeps a rolling on-disk capture of transport entries as checksummed records in numbered segment
 * files. offer() puts entries on an in-memory queue under a byte budget, and a single daemon
 * writer thread drains that queue every 25 ms, appends each entry to the current segment and
 * starts a new segment when the next record would not fit. Once the total size passes the ring
 * limit, the oldest segments are deleted, except the open segment and any segment pinned by an
 * unfinished recording. After init, the open file, its path and the pins are used only inside
 * tasks on the writer thread, while the queue and its counters are shared with callers under lock.
 */
package com.intellij.air.acp.runtime.diagnostic

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import org.jetbrains.annotations.ApiStatus
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.RandomAccessFile
import java.nio.file.Files
import java.nio.file.Path
import java.util.ArrayDeque
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import java.util.zip.CRC32
import kotlin.io.path.extension
import kotlin.time.Instant

@Service(Service.Level.APP)
@ApiStatus.Internal
class AcpTransportCapture(private val directory: Path = AcpLoggerFactory.getAcpLogsDirectory().resolve("capture"),
                          private val segmentBytes: Long = DEFAULT_SEGMENT_BYTES,
                          private val ringBytes: Long = DEFAULT_RING_BYTES,
                          private val queueBytes: Long = DEFAULT_QUEUE_BYTES,
                          private val flushIntervalMillis: Long = DEFAULT_FLUSH_INTERVAL_MILLIS,
                          private val beforeWrite: (() -> Unit)? = null) : AutoCloseable {
  /**
   * Stores the estimated cost so that draining subtracts exactly what offer added to queued.
   */
  private data class Pending(val entry: AcpTransportEntry, val bytes: Int)

  private val lock = Any()
  private val queue = ArrayDeque<Pending>()
  /**
   * Maps a recording handle id to the segments that existed when it started plus every segment
   * created since; retain never deletes these.
   */
  private val pins = HashMap<Long, MutableSet<Path>>()
  private val nextPin = AtomicLong()
  /**
   * Incremented before each use, so segment names within one run never repeat.
   */
  private val nextSegment = AtomicLong(System.currentTimeMillis())
  private val writer: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor { runnable ->
    Thread(runnable, "ACP transport capture").apply { isDaemon = true }
  }
  private var queued = 0L
  private var dropped = 0L
  private var degraded = false
  private var current: RandomAccessFile? = null
  private var currentPath: Path? = null
  private var lastFlushNanos = System.nanoTime()

  init {
    try {
      Files.createDirectories(directory)
      recoverAndRetain()
    }
    catch (t: Throwable) {
      degraded = true
      LOG.warn("Cannot initialize ACP capture", t)
    }
    // Scheduled even when init failed; with a fixed delay, a slow drain never overlaps the next
    // one.
    writer.scheduleWithFixedDelay(::drainSafely, 0, 25, TimeUnit.MILLISECONDS)
  }

  fun offer(entry: AcpTransportEntry) {
    val bytes = estimate(entry)
    synchronized(lock) {
      // The first test rejects an entry bigger than the whole budget, the second rejects one that
      // does not fit now. With an 8 MiB budget and 100 bytes free, a 164-byte estimate is dropped.
      // Nothing here clears degraded once it is set.
      if (bytes > queueBytes || queued + bytes > queueBytes) {
        dropped++
        degraded = true
        return
      }
      queue.addLast(Pending(entry, bytes))
      queued += bytes
    }
  }

  fun status(): AcpTransportCaptureStatus = synchronized(lock) {
    AcpTransportCaptureStatus(queued, dropped, if (degraded) {
      AcpTransportCaptureStatus.State.DEGRADED
    } else {
      AcpTransportCaptureStatus.State.HEALTHY
    })
  }

  /**
   * The forced drain puts every entry offered before this call on disk, so the pin covers it. The
   * handle is null only when capture is degraded, no segment is open and the directory is gone.
   */
  fun startRecording(): AcpTransportCaptureHandle? = onWriter {
    drainAndWrite(force = true)
    if (degraded && currentPath == null && !Files.isDirectory(directory)) return@onWriter null
    AcpTransportCaptureHandle(nextPin.incrementAndGet()).also { pins[it.id] = segments().toMutableSet() }
  }

  fun finishRecording(handle: AcpTransportCaptureHandle): List<AcpTransportEntry> = onWriter {
    drainAndWrite(force = true)
    // Pinned paths may already be gone from disk; readSegment returns an empty list for those.
    val paths = buildSet {
      addAll(pins.remove(handle.id).orEmpty())
      addAll(segments())
    }.sorted()
    // Sorting by sequence gives the recorded order. retain runs after unpinning, so segments that
    // only this handle held can now be deleted.
    paths.flatMap(::readSegment).sortedBy(AcpTransportEntry::sequence).also { retain() }
  }

  fun snapshot(): List<AcpTransportEntry> = onWriter {
    drainAndWrite(force = true)
    segments().flatMap(::readSegment).sortedBy(AcpTransportEntry::sequence)
  }

  @ApiStatus.Internal
  fun clear() {
    onWriter {
      synchronized(lock) {
        queue.clear()
        queued = 0
      }
      // With no open file, the next write rotates to a fresh segment.
      current?.close()
      current = null
      currentPath = null
      pins.clear()
      segments().forEach { runCatching { Files.deleteIfExists(it) } }
    }
  }

  private fun drainSafely() {
    try {
      drainAndWrite(force = false)
    }
    catch (t: Throwable) {
      LOG.warn("ACP capture writer failed", t)
    }
  }

  private fun drainAndWrite(force: Boolean) {
    synchronized(lock) {
      // The queue is emptied under lock and written outside it, so offer never waits on disk I/O.
      buildList(queue.size) { while (queue.isNotEmpty()) queue.removeFirst().also { queued -= it.bytes; add(it) } }
    }.forEach { pending ->
      try {
        write(pending.entry)
      }
      catch (t: Throwable) {
        synchronized(lock) {
          dropped++
          degraded = true
        }
        LOG.warn("ACP capture writer failed", t)
      }
    }
    flush(force)
  }

  private fun write(entry: AcpTransportEntry) {
    beforeWrite?.invoke()
    val payload = encode(entry)
    // Example: segmentBytes 8 MiB, current file 20 bytes short of it, and a 10-byte payload needs
    // 24 bytes, so it rotates. An oversized record still goes alone into a new segment.
    if (current == null || current!!.length() + HEADER_SIZE + payload.size > segmentBytes) rotate()
    val out = current!!
    // Record header: magic, version, payload length, CRC32 of the payload
    out.writeInt(MAGIC)
    out.writeShort(VERSION)
    out.writeInt(payload.size)
    out.writeInt(checksum(payload))
    out.write(payload)
  }

  private fun flush(force: Boolean) {
    val now = System.nanoTime()
    // Without force, the file is synced at most once per flush interval.
    if (force || now - lastFlushNanos >= TimeUnit.MILLISECONDS.toNanos(flushIntervalMillis)) {
      current?.fd?.sync()
      lastFlushNanos = now
    }
  }

  private fun rotate() {
    current?.close()
    Files.createDirectories(directory)
    // Zero padding to 20 digits makes sorting by name match numeric order in segments().
    val path = directory.resolve("%020d.acpcap".format(nextSegment.incrementAndGet()))
    current = RandomAccessFile(path.toFile(), "rw")
    currentPath = path
    // Adds the new segment to every open pin, so entries written during a recording stay until it
    // finishes.
    pins.values.forEach { it.add(path) }
    retain()
  }

  private fun recoverAndRetain() {
    segments().forEach(::recover)
    retain()
  }

  // Truncates the segment right after its last intact record
  private fun recover(path: Path) {
    RandomAccessFile(path.toFile(), "rw").use { file ->
      var valid = 0L
      try {
        while (true) {
          val start = file.filePointer
          // readUnsignedShort reads back the two bytes that writeShort wrote for the version.
          if (file.readInt() != MAGIC || file.readUnsignedShort() != VERSION) break
          val size = file.readInt()
          if (size !in 0..MAX_RECORD_BYTES) break
          val expected = file.readInt()
          val payload = ByteArray(size)
          file.readFully(payload)
          // A record also counts as corrupt when its checksum matches but its payload does not
          // decode.
          if (checksum(payload) != expected || decode(payload) == null) break
          valid = file.filePointer
          // Stops the loop if the file pointer did not advance.
          if (valid <= start) break
        }
      }
      catch (ignored: EOFException) {
      }
      // Cuts off the partial or corrupt tail, so later appends follow the last good record.
      if (file.length() != valid) file.setLength(valid)
    }
  }

  private fun retain() {
    // The total includes the open segment, although that segment is never deleted.
    var size = segments().sumOf { runCatching { Files.size(it) }.getOrDefault(0L) }
    val pinned = pins.values.flatten().toSet()
    // Goes oldest first by name and stops once the total is within the limit. Example: with 33
    // segments of 8 MiB against 256 MiB, it deletes one and stops at 256 MiB.
    for (path in segments()) {
      if (size <= ringBytes) break
      if (path == currentPath || path in pinned) continue
      size -= runCatching { Files.size(path) }.getOrDefault(0L)
      runCatching { Files.deleteIfExists(path) }
    }
  }

  private fun segments(): List<Path> = runCatching {
    // Any I/O error yields an empty list rather than an exception.
    if (!Files.isDirectory(directory)) emptyList() else Files.list(directory).use { stream -> stream.filter(::isSegment).sorted().toList() }
  }.getOrDefault(emptyList())

  private fun isSegment(path: Path): Boolean = Files.isRegularFile(path) && path.extension == "acpcap"

  private fun encode(entry: AcpTransportEntry): ByteArray = ByteArrayOutputStream().use { bytes ->
    DataOutputStream(bytes).use { out ->
      with(out) {
        writeLong(entry.sequence)
        writeLong(entry.timestamp.toEpochMilliseconds())
        writeByte(entry.direction.ordinal)
        // writeUTF throws for strings over 65535 encoded bytes; drainAndWrite then counts the
        // entry as dropped.
        writeUTF(entry.procId)
        // The flag keeps a null thread id apart from an empty one.
        writeBoolean(entry.threadId != null)
        entry.threadId?.let(::writeUTF)
        val line = entry.line.toByteArray(Charsets.UTF_8)
        writeInt(line.size)
        write(line)
      }
    }
    bytes.toByteArray()
  }

  private fun decode(payload: ByteArray): AcpTransportEntry? = runCatching {
    DataInputStream(BufferedInputStream(ByteArrayInputStream(payload))).use { input ->
      val sequence = input.readLong()
      val timestamp = Instant.fromEpochMilliseconds(input.readLong())
      // An out-of-range ordinal throws, and runCatching turns that into null.
      val direction = AcpTransportDirection.entries[input.readUnsignedByte()]
      val proc = input.readUTF()
      val thread = input.readBoolean().let { if (it) input.readUTF() else null }
      val lineSize = input.readInt()
      require(lineSize in 0..MAX_RECORD_BYTES)
      val line = ByteArray(lineSize).also(input::readFully).toString(Charsets.UTF_8)
      AcpTransportEntry(timestamp, direction, proc, thread, line, sequence)
    }
  }.getOrNull()

  private fun readSegment(path: Path): List<AcpTransportEntry> = runCatching {
    buildList {
      DataInputStream(BufferedInputStream(Files.newInputStream(path))).use { input ->
        while (true) {
          try {
            // Reading stops at the first bad record, keeping the records before it.
            if (input.readInt() != MAGIC || input.readUnsignedShort() != VERSION) break
            val size = input.readInt()
            if (size !in 0..MAX_RECORD_BYTES) break
            val expected = input.readInt()
            val payload = ByteArray(size)
            input.readFully(payload)
            if (checksum(payload) != expected) break
            decode(payload)?.let(::add) ?: break
          }
          catch (ignored: EOFException) {
            break
          }
        }
      }
    }
  }.getOrDefault(emptyList())

  /**
   * A rough size used only for the queue budget: two bytes per char plus 64. A 100-char line with
   * a 10-char proc id and no thread costs 284.
   */
  private fun estimate(entry: AcpTransportEntry): Int = entry.line.length * 2 + entry.procId.length * 2 + (entry.threadId?.length ?: 0) * 2 + 64

  private fun checksum(bytes: ByteArray): Int = CRC32().also { it.update(bytes) }.value.toInt()

  /**
   * Blocks the caller until the writer thread has run the action; Future.get rethrows its failure
   * wrapped in an ExecutionException. A call from the writer thread itself would wait on itself
   * forever.
   */
  private fun <T> onWriter(action: () -> T): T = writer.submit(Callable(action)).get()

  override fun close() {
    try {
      onWriter {
        drainAndWrite(force = true)
        current?.close()
        current = null
      }
    }
    catch (t: Throwable) {
      LOG.warn("Cannot close ACP capture", t)
    }
    // Runs after the final drain; the repeating drain task is not run again after shutdown.
    writer.shutdown()
  }

  companion object {
    const val DEFAULT_SEGMENT_BYTES: Long = 8L * 1024 * 1024
    const val DEFAULT_RING_BYTES: Long = 256L * 1024 * 1024
    const val DEFAULT_QUEUE_BYTES: Long = 8L * 1024 * 1024
    const val DEFAULT_FLUSH_INTERVAL_MILLIS: Long = 250

    private const val MAGIC = 0x41435031
    private const val VERSION = 1
    /**
     * Four bytes of magic, two of version, four of length and four of CRC.
     */
    private const val HEADER_SIZE = 14L
    /**
     * Caps a record's payload length and the decoded line length, so a corrupt length field cannot
     * force a huge allocation.
     */
    private const val MAX_RECORD_BYTES = 16 * 1024 * 1024
    private val LOG = Logger.getInstance(AcpTransportCapture::class.java)

    fun getInstance(): AcpTransportCapture = ApplicationManager.getApplication().service<AcpTransportCapture>()

    @ApiStatus.Internal
    fun forTest(directory: Path,
                segmentBytes: Long,
                ringBytes: Long,
                queueBytes: Long,
                beforeWrite: (() -> Unit)? = null): AcpTransportCapture {
      return AcpTransportCapture(directory, segmentBytes, ringBytes, queueBytes, beforeWrite = beforeWrite)
    }
  }
}
