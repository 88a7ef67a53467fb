package com.intellij.air.backend.session.log.storage

import com.intellij.air.backend.json.JsonObjectFieldReader
import com.intellij.air.backend.session.log.SessionStoreLayout
import com.intellij.air.backend.session.log.models.SessionEvent
import com.intellij.air.backend.session.log.models.SessionEventEnvelope
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.log.models.toSessionEvent
import com.intellij.air.shared.core.diagnostic.airSessionLogReadSpan
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import java.nio.channels.FileChannel
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardOpenOption
import kotlinx.serialization.json.Json
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly
import java.io.ByteArrayOutputStream

/**
 * The canonical append-only event log (`events.jsonl`), one file per session directory.
 */
@ApiStatus.Internal
class SessionEventJournal(private val root: Path) : AutoCloseable {

  /** The absolute, normalized store root, for identifying the store in log output. */
  val normalizedRoot: Path = root.toAbsolutePath().normalize()

  private val channels = SessionFileChannelCache(maxSize = 32)
  val openChannelCount: Int get() = channels.openChannelCount
  val channelOpenCount: Int get() = channels.channelOpenCount
  @TestOnly var beforeAppendForTest: (() -> Unit)? = null
  @TestOnly var onReadForTest: ((purpose: String) -> Unit)? = null
  private val fields = JsonObjectFieldReader()
  private val json = Json {
    encodeDefaults = true
    // Lines with fields this model does not know still decode instead of being skipped.
    ignoreUnknownKeys = true
  }

  fun eventsFile(threadId: SessionId): Path {
    return SessionStoreLayout.threadDirectory(root, threadId.value).resolve(EVENTS_FILE)
  }

  fun threadIds(): List<SessionId> {
    val directory = root.resolve("threads")
    if (!Files.isDirectory(directory)) return emptyList()

    return Files.newDirectoryStream(directory).use { entries ->
      entries
        .filter { Files.isDirectory(it) && Files.exists(it.resolve(EVENTS_FILE)) }
        .map { SessionId(decodeDirectoryName(it.fileName.toString())) }
    }
  }

  fun append(envelope: SessionEventEnvelope): Long {
    val file = eventsFile(envelope.threadId)
    val line = json.encodeToString(SessionEventEnvelope.serializer(), envelope) + "\n"
    beforeAppendForTest?.invoke()
    return channels.append(file, line.toByteArray(Charsets.UTF_8))
  }

  /** Appends a batch of events for one session through a single cached file handle. */
  fun append(envelopes: List<SessionEventEnvelope>) {
    // An empty batch neither creates nor opens the file.
    if (envelopes.isEmpty()) return
    val threadId = envelopes.first().threadId
    // All events go into one session file, so mixed sessions are rejected before anything is
    // written.
    require(envelopes.all { it.threadId == threadId }) { "A journal batch must contain one session" }
    val lines = envelopes.map { (json.encodeToString(SessionEventEnvelope.serializer(), it) + "\n").toByteArray(Charsets.UTF_8) }
    // The lines are joined so the batch reaches the channel in a single append call.
    val content = ByteArrayOutputStream(lines.sumOf { it.size }).use { output ->
      lines.forEach { output.write(it) }
      output.toByteArray()
    }
    beforeAppendForTest?.invoke()
    channels.append(eventsFile(threadId), content)
  }

  fun maxSequence(threadId: SessionId): Long {
    val file = eventsFile(threadId)
    if (!Files.exists(file)) return -1

    // Only the seq field is read, without decoding the whole envelope. A line without seq counts
    // as -1, so a file of blank lines gives -1.
    return readFile(threadId, "max-sequence") {
      var maximum = -1L
      Files.newInputStream(file).bufferedReader(Charsets.UTF_8).useLines { lines ->
        lines.forEach { line ->
          if (line.isBlank()) return@forEach
          maximum = maxOf(maximum, rawSequence(line))
        }
      }
      maximum
    }
  }

  fun read(threadId: SessionId): List<SessionEventEnvelope> {
    val file = eventsFile(threadId)
    if (!Files.exists(file)) return emptyList()

    return readFile(threadId, "full-scan") {
      var skipped = 0
      val events = Files.newInputStream(file).bufferedReader(Charsets.UTF_8).useLines { lines ->
        lines.mapNotNull { line ->
          if (line.isBlank()) return@mapNotNull null
          decode(line) ?: run { skipped++; null }
        }.toMutableList()
      }
      logSkipped(threadId, skipped)
      // sortBy is stable, so events with equal seq stay in file order.
      events.sortBy { it.seq }
      events
    }
  }

  /** The session's events, converted from their stored envelopes. */
  fun readEvents(threadId: SessionId): List<SessionEvent> = read(threadId).map { it.toSessionEvent() }

  fun <T> replay(threadId: SessionId, purpose: String, boundary: Long = Long.MAX_VALUE, initial: () -> T, reduce: (T, SessionEventEnvelope, Long) -> T): T {
    var state = initial()
    val file = eventsFile(threadId)
    if (!Files.exists(file)) return state
    var outOfOrder = false
    readFile(threadId, purpose) {
      var previousSequence = -1L
      var streamSequenceIsValid: Boolean? = null
      var skipped = 0
      FileChannel.open(file, StandardOpenOption.READ).use { channel ->
        val reader = Utf8LineReader(channel, boundary)
        while (true) {
          val line = reader.readLine() ?: break
          if (line.text.isBlank()) continue
          val event = decode(line.text) ?: run { skipped++; continue }
          // Replay stops on any backwards sequence, and replaySorted restarts from a fresh
          // initial(), so partly reduced state is discarded and reduce may run twice for early
          // events.
          if (event.seq < previousSequence) { outOfOrder = true; break }
          // The first streamed output delta that has no outputRef and is not inline triggers one
          // scan of the rest of the file; the null state makes sure that scan runs at most once
          // per replay.
          if ((streamSequenceIsValid == null) && (event.type == SessionEventType.CommandOutput || event.type == SessionEventType.ToolCallOutput) &&
              (event.payload["outputRef"] == null) && (event.payload["contentDelta"] != null) && !SessionInlineOutputIndex.isInline(event)) {
            streamSequenceIsValid = remainingEventsAreOrdered(reader, event.seq)
            if (!streamSequenceIsValid) { outOfOrder = true; break }
            // The ordering scan left the reader at the end of the file, so seek back to this line
            // and read past it to continue with the next event.
            reader.seek(line.offset)
            reader.readLine()
          }
          state = reduce(state, event, line.offset)
          previousSequence = event.seq
        }
      }
      // When falling back, replaySorted counts and logs skipped lines again, so they are not
      // logged here.
      if (!outOfOrder) logSkipped(threadId, skipped)
    }
    return if (outOfOrder) replaySorted(threadId, purpose, boundary, initial, reduce) else state
  }

  /** Returns false when the events after [boundary] are not in sequence order. */
  fun replayTail(threadId: SessionId, boundary: Long, previousSequence: Long, reduce: (SessionEventEnvelope, Long) -> Unit): Boolean {
    val file = eventsFile(threadId)
    // A file no longer than boundary has no tail, which counts as ordered.
    if (!Files.exists(file) || Files.size(file) <= boundary) return true
    return readFile(threadId, "rich-projection-tail") {
      FileChannel.open(file, StandardOpenOption.READ).use { channel ->
        val reader = Utf8LineReader(channel)
        reader.seek(boundary)
        // The whole tail is checked before any reduce call, so a false result means reduce was
        // never invoked.
        if (!remainingEventsAreOrdered(reader, previousSequence)) return@readFile false
        reader.seek(boundary)
        var skipped = 0
        while (true) {
          val line = reader.readLine() ?: break
          if (line.text.isBlank()) continue
          val event = decode(line.text) ?: run { skipped++; continue }
          reduce(event, line.offset)
        }
        logSkipped(threadId, skipped)
        true
      }
    }
  }

  private fun remainingEventsAreOrdered(reader: Utf8LineReader, sequence: Long): Boolean {
    var previous = sequence
    while (true) {
      val line = reader.readLine() ?: return true
      if (line.text.isBlank()) continue
      val event = decode(line.text) ?: continue
      // Equal sequences count as ordered. Undecodable lines are ignored here and are not counted.
      if (event.seq < previous) return false
      previous = event.seq
    }
  }

  private fun <T> replaySorted(threadId: SessionId, purpose: String, boundary: Long, initial: () -> T, reduce: (T, SessionEventEnvelope, Long) -> T): T {
    var state = initial()
    readFile(threadId, "$purpose-sorted") {
      var skipped = 0
      FileChannel.open(eventsFile(threadId), StandardOpenOption.READ).use { channel ->
        val reader = Utf8LineReader(channel, boundary)
        val order = ArrayList<SessionEventLinePointer>()
        while (true) {
          val line = reader.readLine() ?: break
          if (line.text.isBlank()) continue
          val sequence = decode(line.text)?.seq ?: run { skipped++; continue }
          order.add(SessionEventLinePointer(sequence, order.size, line.offset))
        }
        // Equal sequences keep their file order through the ordinal. Only offsets are held in
        // memory, and each kept line is decoded a second time after seeking.
        order.sortedWith(compareBy(SessionEventLinePointer::sequence, SessionEventLinePointer::ordinal)).forEach { pointer ->
          reader.seek(pointer.offset)
          val line = reader.readLine()?.text ?: return@forEach
          val event = decode(line) ?: run { skipped++; return@forEach }
          state = reduce(state, event, pointer.offset)
        }
      }
      logSkipped(threadId, skipped)
    }
    return state
  }

  private fun decode(line: String): SessionEventEnvelope? {
    return try {
      json.decodeFromString(SessionEventEnvelope.serializer(), line)
    }
    catch (e: Exception) {
      // Cancellation and other control-flow exceptions still propagate; any other failure marks
      // the line as skipped.
      rethrowControlFlowException(e)
      null
    }
  }

  private fun rawSequence(line: String): Long = fields.readLong(line, "seq") ?: -1

  private fun decodeDirectoryName(name: String): String {
    val builder = StringBuilder()
    var index = 0
    while (index < name.length) {
      val char = name[index]
      // A '%' needs two following characters and is read as a hex char code, so "%41" decodes to
      // "A". A '%' near the end is kept as it is.
      if (char == '%' && index + 2 < name.length) {
        builder.append(name.substring(index + 1, index + 3).toInt(16).toChar())
        index += 3
      } else {
        builder.append(char)
        index++
      }
    }
    return builder.toString()
  }

  fun size(threadId: SessionId): Long {
    val file = eventsFile(threadId)
    return if (Files.exists(file)) Files.size(file) else 0L
  }

  private fun <T> readFile(threadId: SessionId, purpose: String, read: () -> T): T {
    onReadForTest?.invoke(purpose)
    // A root with no file name, such as a filesystem root, is logged by its full path.
    val store = normalizedRoot.fileName?.toString() ?: normalizedRoot.toString()
    // If the size cannot be read, the log shows -1 bytes and the read still goes ahead.
    val bytes = runCatching { size(threadId) }.getOrDefault(-1L)
    LOG.info("[AIR_SESSION_JSONL_READ] Reading events.jsonl: reason=$purpose, store=$store, thread=${threadId.value}, bytes=$bytes")
    return airSessionLogReadSpan(threadId = threadId.value, purpose = purpose, bytes = bytes, read = read)
  }

  private fun logSkipped(threadId: SessionId, skipped: Int) {
    if (skipped > 0) {
      LOG.debug("Skipped $skipped undecodable event line(s) in $EVENTS_FILE for thread '${threadId.value}'")
    }
  }

  fun close(threadId: SessionId) {
    channels.close(eventsFile(threadId))
  }

  override fun close() {
    channels.closeAll()
  }

  private companion object {
    const val EVENTS_FILE: String = "events.jsonl"
    val LOG = Logger.getInstance(SessionEventJournal::class.java)
  }
}
