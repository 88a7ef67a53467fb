/*
 * Keeps command and tool-call output bytes out of the thread's event log, storing them under a
 * per-thread outputs directory as either revisioned ".frames" files or flat ".utf8" sidecars.
 * prepareEnvelope turns an output event that carries inline contentDelta into one that carries
 * outputRef, offset, length and revision. It writes the bytes through writeFramedOutput during
 * orphan-tail recovery and through restoreLegacyOutput otherwise, tracking the latest reference
 * per subject in the SessionOutputCursor. readOutput pages stored bytes back. cleanup uses the
 * event log, the cursor and the projection to decide which files to cut back to committed content
 * and which stale files to delete. One channel cache and one verification cache are shared by all
 * of these paths, and closing clears the verification cache.
 */
package com.intellij.air.backend.session.log.storage

import com.intellij.air.backend.session.log.SessionStoreLayout
import com.intellij.air.backend.session.log.models.SessionCommand
import com.intellij.air.backend.session.log.models.SessionEventEnvelope
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.SessionOutputPage
import com.intellij.air.backend.session.log.models.SessionOutputReadRequest
import com.intellij.air.backend.session.log.models.SessionOutputRef
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.backend.session.log.models.SessionToolCall
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.Path
import java.nio.file.StandardOpenOption
import java.security.MessageDigest
import java.util.HexFormat
import java.util.Locale
import kotlin.io.path.exists
import kotlin.io.path.listDirectoryEntries
import kotlin.math.max
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

internal class SessionOutputStore(
  private val root: Path,
) : AutoCloseable {
  fun force(threadId: String) {
    outputChannels.forceDirectory(outputsDirectory(threadId))
  }

  /**
   * Only channels under this thread's outputs directory are closed, but the whole verification
   * cache is cleared, and that happens even if closing throws.
   */
  fun close(threadId: String) {
    try {
      outputChannels.closeUnder(outputsDirectory(threadId))
    } finally {
      outputValidationCache.clear()
    }
  }

  override fun close() {
    try {
      outputChannels.closeAll()
    } finally {
      outputValidationCache.clear()
    }
  }

  val openChannelCount: Int get() = outputChannels.openChannelCount

  val channelOpenCount: Int get() = outputChannels.channelOpenCount

  val validationCacheHits: Long get() = outputValidationCache.hitCount

  /**
   * One bounded cache of up to 32 channels serves appends, truncation and framed reads, so cleanup
   * and close must go through it rather than touching files behind its back.
   */
  private val outputChannels = SessionFileChannelCache(maximumSize = 32)
  private val outputFrames = SessionOutputFrames()
  private val outputValidationCache = SessionOutputVerificationCache()
  private val json = Json {
    ignoreUnknownKeys = true
  }

  /**
   * The outputs directory is a sibling of events.jsonl inside the thread directory.
   */
  fun outputsDirectory(threadId: String): Path {
    return eventsFile(threadId).parent.resolve("outputs")
  }

  private fun eventsFile(threadId: String): Path {
    return SessionStoreLayout.threadDirectory(root, threadId).resolve("events.jsonl")
  }

  /**
   * Only command or tool output events that still carry contentDelta, have no outputRef and are
   * not already indexed as inline count as legacy.
   */
  fun requiresLegacyMigration(envelope: SessionEventEnvelope): Boolean {
    return envelope.type.isFileBackedOutput() &&
      envelope.payload["outputRef"] == null &&
      envelope.payload["contentDelta"] != null &&
      !SessionInlineOutputIndex.isInline(envelope)
  }

  fun prepareEnvelope(
    envelope: SessionEventEnvelope,
    state: SessionProjection,
    cursor: SessionOutputCursor,
    recoverOrphanTail: Boolean,
  ): SessionEventEnvelope {
    // The transcript reset happens before the output-type check, so a TranscriptReplaced event
    // reaches the cursor even though it is returned unchanged; it is skipped during orphan-tail
    // recovery.
    if (!recoverOrphanTail && envelope.type == SessionEventType.TranscriptReplaced) {
      cursor.replaceTranscript(envelope.seq)
    }
    val outputRefs = cursor.refs
    if (!envelope.type.isFileBackedOutput()) {
      return envelope
    }
    // Events that already carry a reference are returned as they are, and outside recovery their
    // reference becomes the cursor's latest for that subject.
    if (envelope.payload["outputRef"] != null) {
      if (!recoverOrphanTail) {
        rememberOutputRef(outputRefs, envelope)
      }
      return envelope
    }
    // Outside recovery an inline output stays inline; during recovery it falls through so it can
    // be re-evaluated against the inline size limit.
    if (!recoverOrphanTail && SessionInlineOutputIndex.isInline(envelope)) return envelope

    val element = envelope.payload["contentDelta"] ?: return envelope
    // A contentDelta that is not a JSON primitive, or an event with no resolvable subject, leaves
    // the envelope untouched.
    val content = runCatching { element.jsonPrimitive.content }.getOrNull() ?: return envelope
    val subject = OutputSubject.from(envelope) ?: return envelope
    val subjectId = subject.subjectId
    // The operation is matched case-insensitively and defaults to append; any value other than
    // "replace" is later treated as append.
    val operation =
      envelope.payload["outputOperation"]?.let { runCatching { it.jsonPrimitive.content }.getOrNull() }
        ?.lowercase(Locale.ROOT)
        ?: "append"
    val subagentId = subject.subagentId
    val outputProjection = if (subagentId == null) state else state.subagents[subagentId]?.projection
    // The cursor's reference wins; the projection is consulted only when the cursor has none and
    // no transcript replacement is pending.
    var previous = outputRefs[subject]
    if (previous == null && state.pendingTranscriptReplacementAt == null) {
      previous = outputProjection?.let { outputRef(it, envelope.type, subjectId) }
    }
    // A previous reference that is neither inline nor a valid reference id cannot serve as an
    // append base, so append fails and replace simply drops it.
    if (previous != null && !SessionInlineOutputIndex.isInline(previous) && !SessionOutputDescriptor.OUTPUT_REFERENCE_ID_PATTERN.matches(previous.id)) {
      if (operation != "replace") throw IllegalArgumentException("Invalid session output reference")
      previous = null
    }
    if (previous != null) {
      outputRefs[subject] = previous
    }
    var bytes = content.toByteArray(Charsets.UTF_8)
    var replacement = operation == "replace"
    val inlineBase = previous?.takeIf(SessionInlineOutputIndex::isInline)
    if (recoverOrphanTail && (previous == null || inlineBase != null)) {
      // Math.addExact throws on overflow. For example, an inline base of 1,000,000 bytes plus a
      // 100,000-byte append gives 1,100,000, which exceeds 1,048,576 and so goes to a file.
      val size = Math.addExact(if (replacement) 0L else previous?.byteLength ?: 0L, bytes.size.toLong())
      // Small recovered outputs stay inline in the event log.
      if (size <= 1048576L) {
        return cursor.inlineOutputs.prepare(envelope, previous, bytes.size, replacement)
      }
    }
    if (inlineBase != null) {
      // An inline base is turned into a file by reading its whole content and prepending it, then
      // writing the result as a replacement with no file predecessor.
      if (!replacement) bytes = cursor.inlineOutputs.readAll(eventsFile(envelope.threadId), inlineBase) + bytes
      previous = null
      replacement = true
    }
    // Only the legacy path records the new reference in the cursor and retains it for cleanup;
    // framed recovery output is returned without touching cursor refs.
    val output = when {
      recoverOrphanTail -> writeFramedOutput(envelope, subject, previous, bytes, replacement)
      else -> restoreLegacyOutput(envelope, subject, previous, bytes, replacement, cursor.legacyGeneration).also { output ->
        val reference = SessionOutputRef(output.refId, output.offset + output.length, output.revision)
        outputRefs[subject] = reference
        cursor.retainLegacy(reference)
      }
    }
    // The rewritten payload keeps every other key but drops contentDelta and outputStorage,
    // replacing them with the five output fields.
    return envelope.copy(payload = buildJsonObject {
      envelope.payload.forEach { (key, value) ->
        if (key != "contentDelta" && key != "outputStorage") put(key, value)
      }
      put("outputRef", output.refId)
      put("outputOffset", output.offset)
      put("outputLength", output.length)
      put("outputRevision", output.revision)
      put("outputOperation", if (output.replacement) "replace" else "append")
    })
  }

  private fun writeFramedOutput(envelope: SessionEventEnvelope, subject: OutputSubject, previous: SessionOutputRef?, content: ByteArray, replace: Boolean): PreparedSessionOutput {
    var replacement = replace
    var bytes = content
    // The revision is strictly above the previous one and never below the event sequence: previous
    // revision 7 and seq 5 give 8, while no previous gives seq (or 0 if seq is negative).
    val revision = max(envelope.seq, Math.addExact(previous?.revision ?: -1L, 1L))
    val previousFile = previous?.let {
      outputsDirectory(envelope.threadId).resolve(SessionOutputId(it.id).fileId + ".frames")
    }?.takeIf(Files::exists)
    // The frames file must be forked when it already holds a later committed revision past the previous frame.
    val historicalFork = previousFile != null && previous != null &&
      outputChannels.withChannel(previousFile) { channel ->
        channel.size() > outputFrames.requiredFrame(channel, previous.revision).end &&
          hasCommittedRevisionAfter(envelope.threadId, previous)
      }
    // Appending in place is possible only when the previous frames file exists and no fork is
    // needed; otherwise a new file id is derived.
    val appendBase = previous?.takeIf { previousFile != null && !historicalFork }
    val canonicalId = appendBase?.let { SessionOutputId(it.id).fileId } ?: newFramedFileId(envelope, subject.subjectId, subject.subagentId)
    val outputId = when {
      // A replacement gets a fresh id made of the canonical id plus the hex revision, for example
      // revision 255 adds "-ff".
      replacement -> "$canonicalId-${revision.toString(16)}"
      appendBase != null -> appendBase.id
      else -> canonicalId
    }
    // Without an append base the committed prefix is copied into a fresh replacement.
    if (!replacement && previous != null && appendBase == null) {
      val prefix = previousFile?.let { path ->
        outputChannels.withChannel(path) { channel ->
          val frame = outputFrames.requiredFrame(channel, previous.revision); outputFrames.readRange(channel, frame, 0L, frame.byteLength)
        }
      } ?: outputsDirectory(envelope.threadId).resolve(previous.id + ".utf8").let { legacy ->
        FileChannel.open(legacy, StandardOpenOption.READ).use { channel ->
          require(channel.size() >= previous.byteLength) { "Session output sidecar is shorter than its committed prefix" }
          channel.readRange(0L, previous.byteLength)
        }
      }
      bytes = prefix + bytes
      replacement = true
    }
    // Appends continue at the base's byteLength; replacements always start at logical offset 0.
    val offset = if (replacement) 0L else appendBase?.byteLength ?: 0L
    val file = outputsDirectory(envelope.threadId).resolve(SessionOutputId(outputId).fileId + ".frames")
    Files.createDirectories(file.parent)
    // The append goes through the verification cache's recordWrite, so any cached validation state
    // for this file is kept consistent with the new frame.
    outputChannels.withChannel(file) { channel ->
      outputValidationCache.recordWrite(file) {
        outputFrames.append(channel, previousRevision = appendBase?.revision, revision = revision, logicalOffset = offset, content = bytes, generation = SessionOutputId(outputId).generation)
      }
    }
    return PreparedSessionOutput(outputId, offset, bytes.size, revision, replacement)
  }

  /**
   * A legacy sidecar cannot extend a frames file, so appending to a framed predecessor reads its
   * frame, prepends it and turns the write into a replacement.
   */
  private fun restoreLegacyOutput(envelope: SessionEventEnvelope, subject: OutputSubject, previous: SessionOutputRef?, content: ByteArray, replace: Boolean, generation: Long): PreparedSessionOutput {
    var replacement = replace
    var bytes = content
    val previousFramed = previous?.let {
      outputsDirectory(envelope.threadId).resolve(SessionOutputId(it.id).fileId + ".frames")
    }?.takeIf(Files::exists)
    if (!replacement && previousFramed != null) {
      FileChannel.open(previousFramed, StandardOpenOption.READ).use { channel ->
        val previousFrame = outputFrames.requiredFrame(channel, requireNotNull(previous).revision)
        bytes = outputFrames.readRange(
          channel = channel,
          frame = previousFrame,
          start = 0L,
          end = previousFrame.byteLength,
        ) + bytes
      }
      replacement = true
    }
    // An append keeps the previous id. Otherwise the id is a digest whose generation is the event
    // seq for replacements and the cursor's legacy generation for fresh outputs.
    val id = if (!replacement && previous != null) {
      previous.id
    } else {
      outputId(
        threadId = envelope.threadId,
        type = envelope.type,
        subjectId = subject.subjectId,
        subagentId = subject.subagentId,
        generation = if (replacement) envelope.seq else generation,
      )
    }
    // The offset is nonzero only when appending to the same id, at the previous committed byte
    // length.
    val offset = if (!replacement && previous != null && previous.id == id) previous.byteLength else 0L
    writeOutputChunk(envelope.threadId, id, offset, bytes)
    return PreparedSessionOutput(
      refId = id,
      offset = offset,
      length = bytes.size,
      revision = envelope.seq,
      replacement = replacement,
    )
  }

  /**
   * The transcript entry's reference takes precedence over the pending map for the same subject;
   * other event types have no reference.
   */
  private fun outputRef(
    projection: SessionProjection,
    type: SessionEventType,
    subjectId: String,
  ): SessionOutputRef? =
    when (type) {
      SessionEventType.CommandOutput -> {
        projection.transcript
          .filterIsInstance<SessionCommand>()
          .firstOrNull { it.id == subjectId }
          ?.outputRef
          ?: projection.pendingCommandOutputs[subjectId]
      }

      SessionEventType.ToolCallOutput -> {
        projection.transcript
          .filterIsInstance<SessionToolCall>()
          .firstOrNull { it.id == subjectId }
          ?.rawOutputRef
          ?: projection.pendingToolOutputs[subjectId]
      }

      else -> null
    }

  private fun writeOutputChunk(
    threadId: String,
    id: String,
    offset: Long,
    bytes: ByteArray,
  ) {
    // The id is checked against the output-id pattern before it becomes part of a file name inside
    // the outputs directory.
    if (!SessionOutputDescriptor.OUTPUT_ID_PATTERN.matches(id)) throw IllegalArgumentException("Invalid session output reference")
    val file = outputsDirectory(threadId).resolve("$id.utf8")
    Files.createDirectories(file.parent)
    outputChannels.write(file = file, offset = offset, bytes = bytes)
  }

  /**
   * The frames file is preferred over a sidecar. It returns null for a malformed id, a negative
   * length, a missing sidecar or one shorter than the reference, and it throws when the frame's
   * generation or length disagrees with the reference.
   */
  fun readOutput(
    threadId: String,
    outputRef: SessionOutputRef,
    request: SessionOutputReadRequest,
  ): SessionOutputPage? {
    if (!SessionOutputDescriptor.OUTPUT_REFERENCE_ID_PATTERN.matches(outputRef.id) || outputRef.byteLength < 0) return null
    val directory = outputsDirectory(threadId)
    val framedFile = directory.resolve(SessionOutputId(outputRef.id).fileId + ".frames")
    if (Files.isRegularFile(framedFile)) {
      return FileChannel.open(framedFile, StandardOpenOption.READ).use { channel ->
        val frame = outputFrames.requiredFrame(channel, outputRef.revision)
        require(frame.generation == SessionOutputId(outputRef.id).generation) { "Invalid session output reference generation" }
        require(frame.byteLength == outputRef.byteLength) { "Invalid session output reference length" }
        val verifier = outputValidationCache.verifier(framedFile, channel, outputFrames)
        SessionOutputPageReader.read(outputRef, request) { start, end ->
          outputFrames.readRange(
            channel = channel,
            frame = frame,
            start = start,
            end = end,
            verifier = verifier,
          )
        }
      }
    }
    val file = directory.resolve("${outputRef.id}.utf8")
    if (!Files.isRegularFile(file)) return null
    return FileChannel.open(file, StandardOpenOption.READ).use { channel ->
      if (channel.size() < outputRef.byteLength) return null
      SessionOutputPageReader.read(outputRef, request) { start, end -> channel.readRange(start, end) }
    }
  }

  fun rememberOutputRef(
    refs: MutableMap<OutputSubject, SessionOutputRef>,
    envelope: SessionEventEnvelope,
  ) {
    val descriptor = SessionOutputDescriptor.from(envelope) ?: return
    refs[descriptor.subject] = descriptor.ref
  }

  /**
   * The loop reads until the buffer is full or end of file, and a short read returns only the
   * bytes obtained. An inverted range yields an empty array, and a range over Int.MAX_VALUE bytes
   * throws.
   */
  private fun java.nio.channels.FileChannel.readRange(start: Long, end: Long): ByteArray {
    val buffer = ByteBuffer.allocate(Math.toIntExact((end - start).coerceAtLeast(0L)))
    position(start)
    while (buffer.hasRemaining() && read(buffer) >= 0) Unit
    return if (buffer.hasRemaining()) buffer.array().copyOf(buffer.position()) else buffer.array()
  }

  /**
   * Every non-inline reference from the cursor's legacy refs, every decodable event line and the
   * projection (including subagents) is gathered by file id before any file is touched. The paths
   * that were kept and truncated are returned.
   */
  fun cleanup(threadId: String, projection: SessionProjection, cursor: SessionOutputCursor, timestamp: Long): List<Path> {
    val directory = outputsDirectory(threadId)
    if (!Files.isDirectory(directory)) return emptyList()
    val referenced = HashMap<String, MutableList<SessionOutputRef>>()
    cursor.legacyRefs.values.forEach { referenced.retain(it) }
    Files.newInputStream(eventsFile(threadId)).bufferedReader(Charsets.UTF_8).useLines { lines ->
      lines.forEach { line ->
        if (line.isBlank()) return@forEach
        // Lines that fail to decode are skipped rather than aborting cleanup.
        val envelope = runCatching { json.decodeFromString(SessionEventEnvelope.serializer(), line) }
          .getOrNull() ?: return@forEach
        SessionOutputDescriptor.from(envelope)?.ref?.let { referenced.retain(it) }
      }
    }
    projection.retainProjection(referenced)
    val retained = ArrayList<Path>()
    directory.listDirectoryEntries().forEach { path ->
      if (!Files.isRegularFile(path, LinkOption.NOFOLLOW_LINKS)) return@forEach
      val name = path.fileName.toString()
      val frames = name.endsWith(".frames")
      val suffix = if (frames) ".frames" else ".utf8"
      // A name with neither suffix gets no references and is treated as unreferenced, so it can be
      // deleted once it is old enough.
      val refs = if (name.endsWith(suffix)) referenced[name.removeSuffix(suffix)] else null
      if (refs != null) {
        // Referenced files are cut back to their last committed content.
        val retainedLength = if (frames) {
          FileChannel.open(path, StandardOpenOption.READ).use { channel ->
            outputFrames.committedEnd(channel, refs.mapTo(HashSet()) { it.revision })
          }
        } else {
          refs.maxOf(SessionOutputRef::byteLength)
        }
        outputChannels.truncate(path, retainedLength)
        retained.add(path)
      } else if (
        timestamp - Files.getLastModifiedTime(path, LinkOption.NOFOLLOW_LINKS).toMillis() >=
          SessionOutputDescriptor.OUTPUT_RETENTION.toMillis()
      ) {
        // Only unreferenced files at least OUTPUT_RETENTION old are removed. The cached channel is
        // closed first, and a failed delete is logged after control-flow exceptions are rethrown.
        outputChannels.close(path)
        runCatching { Files.deleteIfExists(path) }.onFailure { error ->
          rethrowControlFlowException(error)
          Logger.getInstance(SessionOutputStore::class.java).warn("Failed to remove stale session output '$path'", error)
        }
      }
    }
    return retained
  }

  /**
   * Imports are all-or-nothing: each name must carry a valid output id and a known suffix and
   * resolve directly inside the outputs directory, each file must not already exist, and frames
   * files are validated before being forced to disk.
   */
  fun persistImportedOutputs(threadId: String, outputs: Map<String, ByteArray>) {
    if (outputs.isEmpty()) return
    val directory = outputsDirectory(threadId)
    val created = ArrayList<Path>(outputs.size)
    try {
      Files.createDirectories(directory)
      outputs.forEach { (name, bytes) ->
        val suffix = if (name.endsWith(".frames")) ".frames" else ".utf8"
        require(name.endsWith(suffix) && SessionOutputDescriptor.OUTPUT_ID_PATTERN.matches(name.removeSuffix(suffix))) { "Invalid session output name: $name" }
        val path = directory.resolve(name).normalize()
        if (path.parent != directory) throw IllegalArgumentException("Invalid session output name: $name")
        Files.write(path, bytes, StandardOpenOption.CREATE_NEW)
        created.add(path)
        FileChannel.open(path, StandardOpenOption.READ, StandardOpenOption.WRITE).use { channel ->
          if (suffix == ".frames") outputFrames.validateFile(channel)
          channel.force(false)
        }
      }
    } catch (error: Throwable) {
      // On any failure every file created so far is deleted, and removing the directory is
      // attempted, which succeeds only if it is now empty.
      created.forEach(Files::deleteIfExists)
      runCatching { Files.deleteIfExists(directory) }
      throw error
    }
  }

  /**
   * Scans the whole event log for any decodable reference to the same file id with a revision
   * above the previous one; it returns false when no event log exists.
   */
  private fun hasCommittedRevisionAfter(threadId: String, previous: SessionOutputRef): Boolean {
    val events = eventsFile(threadId)
    if (!Files.exists(events)) return false
    val outputId = SessionOutputId(previous.id).fileId
    return Files.newInputStream(events).bufferedReader(Charsets.UTF_8).useLines { lines ->
      lines.any { line ->
        val envelope = runCatching { json.decodeFromString(SessionEventEnvelope.serializer(), line) }.getOrNull()
        val ref = envelope?.let(SessionOutputDescriptor::from)?.ref
        ref != null && ref.revision > previous.revision && SessionOutputId(ref.id).fileId == outputId
      }
    }
  }

  private fun newFramedFileId(envelope: SessionEventEnvelope, subjectId: String, subagentId: String?): String {
    // Offsetting seq from Long.MIN_VALUE keeps these generations apart from the plain seq values
    // used by legacy replacements; on a name collision a random UUID takes the subject's place in
    // the digest.
    var id = outputId(envelope.threadId, envelope.type, subjectId, subagentId, Long.MIN_VALUE + envelope.seq)
    while (outputsDirectory(envelope.threadId).resolve("$id.frames").exists()) {
      id = outputId(envelope.threadId, envelope.type, java.util.UUID.randomUUID().toString(), subagentId, Long.MIN_VALUE + envelope.seq)
    }
    return id
  }

  private fun outputId(
    threadId: String,
    type: SessionEventType,
    subjectId: String,
    subagentId: String?,
    generation: Long,
  ): String {
    // The fields are separated by NUL characters, and the first 20 bytes of the SHA-256 digest
    // give a 40-character hex id.
    val identity = "$threadId\u0000${type.name}\u0000${subagentId ?: ""}\u0000$subjectId\u0000$generation"
    val digest = MessageDigest.getInstance("SHA-256").digest(identity.toByteArray(Charsets.UTF_8))
    return HexFormat.of().formatHex(digest, 0, 20)
  }

  private fun SessionEventType.isFileBackedOutput(): Boolean {
    return this == SessionEventType.CommandOutput || this == SessionEventType.ToolCallOutput
  }

  /**
   * Inline references own no file, so they are never recorded; the others are grouped under their
   * file id.
   */
  private fun MutableMap<String, MutableList<SessionOutputRef>>.retain(ref: SessionOutputRef) {
    if (SessionInlineOutputIndex.isInline(ref)) return
    getOrPut(SessionOutputId(ref.id).fileId, ::mutableListOf).add(ref)
  }

  /**
   * Subagent projections are walked recursively so their references also keep files alive.
   */
  private fun SessionProjection.retainProjection(referenced: MutableMap<String, MutableList<SessionOutputRef>>) {
    transcript.forEach { entry -> when (entry) {
      is SessionCommand -> entry.outputRef?.let { referenced.retain(it) }
      is SessionToolCall -> entry.rawOutputRef?.let { referenced.retain(it) }
      else -> Unit
    } }
    pendingCommandOutputs.values.forEach { referenced.retain(it) }
    pendingToolOutputs.values.forEach { referenced.retain(it) }
    subagents.values.forEach { it.projection.retainProjection(referenced) }
  }
}
