/*
 * Keeps one thread's catalog summary in memory and in a JSON file beside its event journal, for
 * other code to read. Reads come from the in-memory copy while it is valid for the thread, then
 * from the file, and otherwise from a full replay of the journal. Each new event is reduced onto
 * the current summary only when its sequence number follows what has already been applied; any
 * other event triggers a rebuild. Three fields are shared by every path: `cached`, `lastSequence`
 * and `persisted`, and `loaded()` clears the last two whenever it has to fall back past the
 * in-memory copy.
 */
package com.intellij.air.backend.session.log.storage

import com.intellij.air.backend.json.files.writeFileAtomically
import com.intellij.air.backend.session.log.StructuredSessionSummaryFile
import com.intellij.air.backend.session.log.models.SessionEventEnvelope
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.backend.session.log.models.SessionState
import com.intellij.air.backend.session.log.models.toSessionEvent
import com.intellij.air.backend.session.projection.reducer.SessionProjectionReducer
import com.intellij.air.shared.core.identity.AgentSessionIdentity
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.jetbrains.annotations.ApiStatus

/**
 * Maintains the cached `summary.json` read model for one structured session.
 * It advances the same catalog reducers used during replay and republishes only semantic summary changes.
 */
@ApiStatus.Internal
class StructuredSessionSummaryStore private constructor(
  private val threadId: String,
  private val storage: StorageSessionState,
) {
  /**
   * The summary file lives in the same directory as the events file, under the name `FILE_NAME`.
   */
  val summaryFile: Path = storage.eventsFile.resolveSibling(FILE_NAME)

  constructor(threadId: String, journal: SessionEventJournal) : this(
    threadId = threadId,
    storage = StorageSessionState(threadId, journal),
  )

  private val listReducer = SessionListProjectionReducer()

  private var cached: StructuredSessionSummaryFile? = null

  /**
   * Highest event sequence already folded into `cached`. It is null when that is unknown, for
   * example after the summary was read from disk.
   */
  private var lastSequence: Long? = null

  /**
   * True only once the current `cached` content has been written or read from the file. The
   * skip-write check in `advanceSummary` relies on it.
   */
  private var persisted = false

  /**
   * Returns the stored summary or rebuilds and publishes one if the stored file is missing or invalid.
   */
  fun current(): StructuredSessionSummaryFile {
    loaded()?.let { return it }

    val (summary, sequence) = rebuild()
    lastSequence = sequence
    cached = summary
    persist(summary)
    return summary
  }

  /**
   * Returns the cached or stored summary without rebuilding an absent or invalid one.
   */
  fun storedOrNull(): StructuredSessionSummaryFile? {
    return loaded()
  }

  /**
   * Updates the provider timestamp when the summary matches the given association; returns whether it changed.
   */
  fun updateProviderUpdatedAt(identity: AgentSessionIdentity, providerUpdatedAt: Long): Boolean {
    require(providerUpdatedAt >= 0) { "A provider timestamp must be non-negative" }

    // `current()` may rebuild and write the summary before the association and timestamp are
    // compared.
    val previous = current()
    if (!previous.matchesAssociation(identity)) {
      return false
    }
    if (previous.providerUpdatedAt == providerUpdatedAt) {
      return false
    }

    val updated = previous.copy(providerUpdatedAt = providerUpdatedAt)
    cached = updated
    persist(updated)
    return true
  }

  /**
   * Sets the waiting-chained-session flag by reducing the registration event onto the current
   * summary. It writes only when that flag actually turns on, and it leaves `lastSequence`
   * unchanged.
   */
  fun armWaitingChainedSession(envelope: SessionEventEnvelope) {
    require(envelope.type == SessionEventType.ChainedSessionRegistered) {
      "A chained session registration event is required"
    }

    val summary = current()
    if (summary.waitingChainedSession) {
      return
    }

    val updated = summary.reduce(envelope.toSessionEvent())
    if (!updated.waitingChainedSession) {
      return
    }

    cached = updated
    persist(updated)
  }

  /**
   * Loads the current summary, or rebuilds it in memory, before a batch appends new events.
   */
  fun prepareForBatch() {
    // Unlike `current()`, a rebuilt summary is kept only in memory here and is not written to the
    // file.
    if (loaded() != null) {
      return
    }

    val (summary, sequence) = rebuild()
    lastSequence = sequence
    cached = summary
  }

  /**
   * Rebuilds and republishes the summary after a post-commit failure.
   */
  fun rebuildAfterPostCommitFailure() {
    // Clearing state first stops `loaded()` from returning the in-memory summary, so a full replay
    // always runs.
    reset()
    val (summary, sequence) = rebuild()
    lastSequence = sequence
    cached = summary
    persist(summary)
  }

  fun reset() {
    cached = null
    lastSequence = null
    persisted = false
  }

  /**
   * Applies an event to the summary, optionally with thread order facts; failures are logged.
   */
  fun advance(
    envelope: SessionEventEnvelope,
    sequenceAssignedByStore: Boolean,
    orderFacts: SessionState? = null,
  ) {
    try {
      advanceSummary(envelope, sequenceAssignedByStore, orderFacts)
    }
    catch (error: Throwable) {
      // Control-flow exceptions are rethrown; every other failure is only logged, and the summary
      // keeps whatever state it had reached.
      rethrowControlFlowException(error)
      LOG.warn("Failed to update the session summary for thread '$threadId'", error)
    }
  }

  private fun advanceSummary(
    envelope: SessionEventEnvelope,
    sequenceAssignedByStore: Boolean,
    orderFacts: SessionState?,
  ) {
    val previous = loaded()
    val previousSequence = lastSequence
    // With a known sequence, only strictly newer events are applied in place. For example, with
    // `lastSequence` 5, event 6 is reduced, while event 5 or 3 forces a rebuild. With an unknown
    // sequence, only events whose sequence the store assigned may be applied.
    val canAdvanceCurrent = previous != null && if (previousSequence == null) {
      sequenceAssignedByStore
    }
    else {
      envelope.seq > previousSequence
    }
    val next: StructuredSessionSummaryFile
    val nextSequence: Long
    // The first event of a thread (seq 0) with no summary yet starts from an empty summary instead
    // of a replay.
    if (previous == null && envelope.seq == 0L && sequenceAssignedByStore) {
      next = StructuredSessionSummaryFile.empty(threadId).reduce(envelope.toSessionEvent())
      nextSequence = envelope.seq
    }
    else if (canAdvanceCurrent) {
      next = checkNotNull(previous).reduce(envelope.toSessionEvent())
      nextSequence = envelope.seq
    }
    else {
      // Any other case, such as a gap, a repeat or missing state, falls back to replaying the
      // whole journal.
      val rebuilt = rebuild()
      next = rebuilt.first
      nextSequence = rebuilt.second
    }

    val withOrderFacts = orderFacts?.let(next::withThreadOrderFacts) ?: next
    lastSequence = nextSequence
    cached = withOrderFacts
    // Skips the write only when the file is known to hold this content already. If an earlier
    // write failed, `persisted` is false and the write is attempted again.
    if (persisted && previous != null && withOrderFacts.hasSameCatalogContentAs(previous)) {
      return
    }

    persist(withOrderFacts)
  }

  private fun rebuild(): Pair<StructuredSessionSummaryFile, Long> {
    // Stays -1 for an empty journal. The `initial` lambda resets it together with the replay
    // state.
    var sequence = -1L
    val replay = storage.replay(
      operation = "catalog-summary",
      initial = {
        sequence = -1L
        SummaryReplay(
          summary = StructuredSessionSummaryFile.empty(threadId),
          listProjection = SessionProjection.empty(threadId),
        )
      },
    ) { state, envelope, _ ->
      sequence = maxOf(sequence, envelope.seq)
      SummaryReplay(
        summary = state.summary.reduce(envelope.toSessionEvent()),
        listProjection = listReducer.reduce(state.listProjection, envelope.toSessionEvent()),
      )
    }
    // Thread order facts come from the finished list projection that was replayed alongside the
    // summary.
    val summary = replay.summary.withThreadOrderFacts(SessionProjectionReducer.finishReplay(replay.listProjection).thread)
    return summary to sequence
  }

  private fun persist(summary: StructuredSessionSummaryFile) {
    // Cleared before writing, so a failed write leaves the summary marked as not persisted.
    persisted = false
    // The JSON settings drop default-valued fields, and a trailing newline ends the file.
    val content = json.encodeToString(summary) + "\n"
    writeFileAtomically(summaryFile, content.toByteArray(Charsets.UTF_8))
    persisted = true
  }

  private fun loaded(): StructuredSessionSummaryFile? {
    val current = cached
    if (current != null && current.isValidFor(threadId)) {
      return current
    }

    // The in-memory summary is unusable, so its sequence is unknown and nothing is known to be on
    // disk.
    persisted = false
    lastSequence = null
    return readStored()?.also { summary ->
      cached = summary
      persisted = true
    }
  }

  private fun readStored(): StructuredSessionSummaryFile? {
    if (!Files.isRegularFile(summaryFile)) {
      return null
    }

    // Read and decode failures all yield null, which makes `current()` rebuild the summary.
    val summary = try {
      json.decodeFromString<StructuredSessionSummaryFile>(Files.readString(summaryFile))
    }
    catch (_: SerializationException) {
      return null
    }
    catch (_: IllegalArgumentException) {
      return null
    }
    catch (_: IOException) {
      return null
    }
    // A stored file that is not valid for this thread is treated as absent.
    return summary.takeIf { it.isValidFor(threadId) }
  }

  private data class SummaryReplay(
    val summary: StructuredSessionSummaryFile,
    val listProjection: SessionProjection,
  )

  companion object {
    const val FILE_NAME = "summary.json"

    private val LOG = Logger.getInstance(StructuredSessionSummaryStore::class.java)

    private val json = Json {
      encodeDefaults = false
      // Unknown keys in the stored file are ignored when decoding.
      ignoreUnknownKeys = true
    }
  }
}
