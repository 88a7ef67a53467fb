package com.intellij.air.backend.session.log

import com.intellij.air.shared.session.events.SessionBundleManifest
import com.intellij.air.shared.session.events.SessionEventEnvelope
import com.intellij.air.shared.session.events.SessionId
import com.intellij.air.shared.session.events.SessionOutputPage
import com.intellij.air.shared.session.events.SessionOutputReadRequest
import com.intellij.air.shared.session.events.SessionOutputRef
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly
import java.io.OutputStream
import java.nio.file.Path

/**
 * Durable store for session event history.
 */
@ApiStatus.Internal
interface SessionLogStore : SessionEventAppender, AutoCloseable {
  /**
   * The normalized root path of this store.
   */
  val normalizedRoot: Path

  /** Comparison key for this store's root, or null. */
  val pathKey: String?

  override fun persist(envelope: SessionEventEnvelope)

  /**
   * This is the batch form of the single-envelope persist above, and both come from
   * SessionEventAppender.
   */
  override fun persist(envelopes: List<SessionEventEnvelope>)

  /** Runs [block] with derived-state updates for [threadId] deferred. */
  fun <T> withDeferredDerivedStates(threadId: SessionId, block: () -> T): T

  /**
   * This is the only import that returns something: a map from String keys to the Path where each
   * attachment was stored.
   */
  fun persistImportedAttachments(threadId: SessionId, attachments: Map<String, ByteArray>): Map<String, Path>

  /**
   * Takes raw bytes keyed by String and returns nothing, so callers get no stored locations back.
   */
  fun persistImportedOutputs(threadId: SessionId, outputs: Map<String, ByteArray>)

  /**
   * Same shape as the output import, with String keys, byte contents and no return value.
   */
  fun persistImportedBlobs(threadId: SessionId, blobs: Map<String, ByteArray>)

  /** Reads records whose seq is greater than [afterSeq]. */
  fun read(threadId: SessionId, afterSeq: Long): List<SessionEventEnvelope>

  /** Reads a bounded chunk from a tail cursor. */
  fun readChunk(threadId: SessionId, cursor: SessionTailCursor, limit: Int): SessionTailRead

  /** Folds the session's records with [reduce], starting from [initial]. */
  fun <T> fold(threadId: SessionId, initial: () -> T, reduce: (T, SessionEventEnvelope) -> T): T

  /** Folds the session's records using a full read. */
  fun <T> foldFullRead(threadId: SessionId, initial: () -> T, reduce: (T, SessionEventEnvelope) -> T): T

  /**
   * Highest seq the store has accepted for this thread.
   */
  fun lastSeq(threadId: SessionId): Long

  /** Seq of the last appended record, or null if there is none. */
  fun lastAppendedSeq(threadId: SessionId): Long?

  /**
   * Ids of sessions with appended records.
   */
  fun appendedSessions(): Map<SessionId, SessionLogAppends>

  /**
   * Returns null rather than a page when no output can be served; the test-only
   * explainUnavailableOutput takes the same thread and refs to describe why.
   */
  fun readOutput(
    threadId: SessionId,
    outputRefs: List<SessionOutputRef>,
    request: SessionOutputReadRequest,
  ): SessionOutputPage?

  @TestOnly
  fun explainUnavailableOutput(
    threadId: SessionId,
    outputRefs: List<SessionOutputRef>,
  ): String?

  /**
   * Reads one media blob, or returns null if it is missing.
   */
  fun readMediaBlob(threadId: SessionId, blobId: String): ByteArray?

  /** Byte length of a media blob, or null if it is missing. */
  fun mediaBlobByteLength(threadId: SessionId, blobId: String): Long?

  /** Lists the ids of stored sessions. */
  fun threadIds(): List<SessionId>

  /**
   * The modification time of the events file for [threadId] in milliseconds, or null.
   */
  fun eventsFileModifiedMillis(threadId: SessionId): Long?

  fun deleteSession(threadId: SessionId)

  /** Path of the events file for [threadId]. */
  fun eventsFile(threadId: SessionId): Path

  /** Bytes of the events file for [threadId], or null. */
  fun eventsFileContent(threadId: SessionId): ByteArray?

  /**
   * Session bundle bytes for [threadId], or null.
   */
  fun sessionBundleContent(
    threadId: SessionId,
    manifest: SessionBundleManifest,
    diagnostics: Map<String, ByteArray> = emptyMap(),
  ): ByteArray?

  /** Output directory for [threadId]. */
  fun outputsDirectory(threadId: SessionId): Path

  /** Writes the session bundle to [output]; returns whether it was written. */
  fun writeSessionBundle(
    threadId: SessionId,
    manifest: SessionBundleManifest,
    output: OutputStream,
    diagnostics: Map<String, ByteArray> = emptyMap(),
  ): Boolean
}
