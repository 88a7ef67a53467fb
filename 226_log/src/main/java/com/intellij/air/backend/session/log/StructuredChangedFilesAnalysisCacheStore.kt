/*
 * Keeps a changed-files analysis for one session, derived from that session's event log and held
 * both in memory and as a JSON file beside the events file. Events arrive through prepareForBatch
 * and advance. Relevant records are folded into a live reducer one at a time, while other records
 * only move the consumed count and sequence forward. A missing reducer, a missing cache or a
 * duplicate sequence makes the store re-read the whole log and rebuild. The fields cached,
 * cachedOrigin, reducer and lastSequence are shared state that remember, rebuild and reset update
 * together. The file is rewritten only when the new result differs materially from the previous
 * one.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.json.files.writeFileAtomically
import com.intellij.air.backend.session.api.AgentSessionAnalysisFingerprint
import com.intellij.air.backend.session.api.StructuredSessionDerivedStateEvent
import com.intellij.air.backend.session.api.StructuredSessionDerivedStateStore
import com.intellij.air.session.analysis.EngineSessionJsonlFormat
import com.intellij.air.session.analysis.SessionAnalysisReducer
import com.intellij.air.session.analysis.SessionAnalysisRetention
import com.intellij.air.session.analysis.SessionJsonlAnalyzer
import com.intellij.air.session.analysis.SessionParseContext
import com.intellij.diagnostic.rethrowControlFlowException
import kotlinx.serialization.SerializationException
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.Path
import kotlin.math.max

internal class StructuredChangedFilesAnalysisCacheStore(
  private val threadId: String,
  eventsFile: Path,
  private val defaultCwd: String?,
  private val readEventsFileContent: () -> ByteArray?,
  private val reloadStoredOnRead: Boolean = false,
) : StructuredSessionDerivedStateStore {
  override val id: String = "structured-changed-files-analysis"

  /**
   * The cache file sits in the same directory as the events file, under FILE_NAME.
   */
  private val cacheFile: Path = eventsFile.resolveSibling(FILE_NAME)

  /**
   * cachedOrigin records whether cached came from disk or from a rebuild on read; loaded falls
   * back to an unstored in-memory copy only when it is REBUILT_ON_READ.
   */
  private var cached: StructuredChangedFilesAnalysisCacheFile? = null
  private var cachedOrigin: StructuredChangedFilesAnalysisCacheOrigin? = null
  /**
   * While reducer is null there is no incremental path, so the next relevant event triggers a full
   * rebuild.
   */
  private var reducer: SessionAnalysisReducer? = null
  private var lastSequence: Long? = null

  override fun prepareForBatch(events: List<StructuredSessionDerivedStateEvent>) {
    // Bootstraps at most once: only when no reducer exists yet and the batch holds a relevant
    // event for this session. The source generation is reused, not bumped.
    if (reducer != null) {
      return
    }
    if (events.none { event -> event.localSessionId.value == threadId && event.mayChangeChangedFilesAnalysis() }) {
      return
    }
    val previous = loaded()
    rebuildAndPersist(sourceGeneration = previous?.sourceGeneration ?: 0L)
  }

  override fun advance(event: StructuredSessionDerivedStateEvent, sequenceAssignedByStore: Boolean) {
    if (event.localSessionId.value != threadId) {
      return
    }
    if (!event.mayChangeChangedFilesAnalysis()) {
      advancePastIrrelevant(event)
      return
    }

    val previous = loaded()
    val previousSequence = lastSequence
    val sequenceValidation = sequenceValidation(previousSequence, event.sequence)
    val canReduceIncrementally = previous != null &&
      reducer != null &&
      !sequenceValidation.hasDuplicate
    // previous is smart-cast to non-null in the second branch because canReduceIncrementally
    // already checked it.
    val cache = when {
      // This is a brand-new session: no cache exists and the store assigned sequence 0. The store
      // starts from an empty reducer instead of reading the log.
      previous == null && event.sequence == 0L && sequenceAssignedByStore -> {
        reducer = newReducer()
        reduce(
          event = event,
          previous = null,
          sourceGeneration = 0L,
          sequenceValidation = sequenceValidation,
        )
      }
      canReduceIncrementally -> reduce(
        event = event,
        previous = previous,
        sourceGeneration = previous.sourceGeneration,
        sequenceValidation = sequenceValidation,
      )
      else -> {
        // The generation grows by one only on a duplicate; for example, generation 3 with a
        // duplicate rebuilds as 4, and no cache without a duplicate gives 0. rebuildAndPersist
        // already stores the result, hence the return.
        rebuildAndPersist(
          sourceGeneration = (previous?.sourceGeneration ?: 0L) + if (sequenceValidation.hasDuplicate) 1L else 0L,
        )
        return
      }
    }
    rememberAndPersistIfMateriallyChanged(cache, previous)
  }

  private fun reset() {
    cached = null
    cachedOrigin = null
    reducer = null
    lastSequence = null
  }

  override fun delete() {
    reset()
    // Failure to delete the file is swallowed; the in-memory state has already been cleared.
    runCatching { Files.deleteIfExists(cacheFile) }
  }

  /**
   * Reads straight from disk, ignoring any in-memory copy.
   */
  fun storedOrNull(): StructuredChangedFilesAnalysisCacheFile? = readStored()

  fun fingerprintOrNull(): AgentSessionAnalysisFingerprint? = loaded()?.fingerprint()

  /**
   * When nothing is loaded, rebuilds without deleting a mismatched file. The result is kept in
   * memory as REBUILT_ON_READ and is never written here.
   */
  fun currentOrNull(): StructuredChangedFilesAnalysisCacheFile? =
    loaded() ?: rebuild(sourceGeneration = cached?.sourceGeneration ?: 0L, deleteMismatchedCache = false)
      ?.also { rebuilt -> remember(rebuilt, origin = StructuredChangedFilesAnalysisCacheOrigin.REBUILT_ON_READ) }

  private fun advancePastIrrelevant(event: StructuredSessionDerivedStateEvent) {
    // Only applies when a live reducer and a valid cache exist; otherwise the event is ignored.
    val currentReducer = reducer ?: return
    val previous = cached?.takeIf { it.isValidFor(threadId) } ?: return
    val sequenceValidation = sequenceValidation(lastSequence, event.sequence)
    if (sequenceValidation.hasDuplicate) {
      rebuildAndPersist(sourceGeneration = previous.sourceGeneration + 1L)
      return
    }
    // Skipping still counts the record, so consumedRecordCount stays aligned with log positions.
    currentReducer.skipRecord()
    // max keeps lastSequence monotone; with lastSequence 7 and an event at 5, it stays 7.
    lastSequence = max(lastSequence ?: event.sequence, event.sequence)
    // Without a gap, only the sequence and the consumed count change, and these are kept in memory
    // without writing.
    if (!sequenceValidation.hasGap) {
      remember(previous.copy(
        lastSequence = lastSequence ?: -1L,
        consumedRecordCount = currentReducer.consumedRecordCount,
      ))
      return
    }

    // A gap changes integrity and reason codes, so the result may be persisted.
    val sourceFacts = sourceFacts(
      previous,
      currentReducer.diagnosticCount,
      sequenceValidation,
      previous.sourceGeneration,
    )
    val next = previous.copy(
      lastSequence = lastSequence ?: -1L,
      consumedRecordCount = currentReducer.consumedRecordCount,
      diagnosticCount = currentReducer.diagnosticCount,
      integrity = sourceFacts.integrity.name,
      reasonCodes = sourceFacts.reasonCodes.toSortedNames(),
    )
    rememberAndPersistIfMateriallyChanged(next, previous)
  }

  private fun reduce(
    event: StructuredSessionDerivedStateEvent,
    previous: StructuredChangedFilesAnalysisCacheFile?,
    sourceGeneration: Long,
    sequenceValidation: StructuredAnalysisSequenceValidation,
  ): StructuredChangedFilesAnalysisCacheFile {
    // The reducer is created lazily when a fresh-session event arrives with none.
    val currentReducer = reducer ?: newReducer().also { reducer = it }
    currentReducer.consume(event.record)
    lastSequence = max(lastSequence ?: event.sequence, event.sequence)
    val sourceFacts = sourceFacts(
      previous,
      currentReducer.diagnosticCount,
      sequenceValidation,
      sourceGeneration,
    )
    return currentReducer.toCacheFile(
      sessionId = threadId,
      upToSequence = lastSequence ?: -1L,
      sourceGeneration = sourceGeneration,
      sourceFacts = sourceFacts,
    )
  }

  private fun rebuildAndPersist(sourceGeneration: Long): StructuredChangedFilesAnalysisCacheFile? {
    // previous is used only for the material-change comparison, preferring the valid in-memory
    // copy over the file.
    val previous = cached?.takeIf { it.isValidFor(threadId) } ?: readStored()
    val rebuilt = rebuild(
      sourceGeneration = sourceGeneration,
      deleteMismatchedCache = true,
    ) ?: return null
    rememberAndPersistIfMateriallyChanged(rebuilt, previous)
    return rebuilt
  }

  private fun rebuild(
    sourceGeneration: Long,
    deleteMismatchedCache: Boolean,
  ): StructuredChangedFilesAnalysisCacheFile? {
    val content = try {
      readEventsFileContent()
    } catch (error: Throwable) {
      // Control-flow exceptions propagate; any other read failure is logged and yields null, just
      // as a null content does.
      rethrowControlFlowException(error)
      CHANGED_FILES_ANALYSIS_CACHE_LOG.warn(
        "Failed to read the event log for changed-files analysis cache '$threadId'",
        error,
      )
      return null
    } ?: return null

    val decoded = decode(content)
    val records = decoded.events
    // Sorting by envelope sequence before validation and reduction means the reducer sees records
    // in order regardless of their order in the file.
    records.sortBy { record -> record.envelope.seq }
    val sequenceValidation = validateSequence(records)
    val currentReducer = newReducer()
    var hasAnalysisRecord = false
    records.forEach { record ->
      if (EngineSessionJsonlFormat.mayChangeAnalysis(record.envelope.type.name)) {
        hasAnalysisRecord = true
        currentReducer.consume(record.record)
      }
      else {
        currentReducer.skipRecord()
      }
    }
    val analysis = currentReducer.snapshot()
    // The session check applies only if at least one analysis record was consumed; a log without
    // such records is accepted as is.
    if (hasAnalysisRecord && analysis.metadata.sessionId != threadId) {
      CHANGED_FILES_ANALYSIS_CACHE_LOG.warn(
        "Ignored changed-files analysis cache for session '$threadId': found '${analysis.metadata.sessionId ?: "<missing>"}'",
      )
      if (deleteMismatchedCache) {
        // delete also resets the in-memory state, not just the file.
        delete()
      }
      return null
    }
    // Reducer and sequence are replaced only after the session check passes. An empty log leaves
    // lastSequence at -1.
    reducer = currentReducer
    lastSequence = records.maxOfOrNull { record -> record.envelope.seq } ?: -1L
    // Reason codes combine records skipped by decoding, reducer diagnostics, sequence problems and
    // the generation; integrity is derived from them.
    val reasonCodes = sourceReasonCodes(
      decoded.skippedRecordCount,
      currentReducer.diagnosticCount,
      sequenceValidation,
      sourceGeneration,
    )
    return currentReducer.toCacheFile(
      sessionId = threadId,
      upToSequence = lastSequence ?: -1L,
      sourceGeneration = sourceGeneration,
      sourceFacts = SourceFacts(
        integrity = integrity(reasonCodes),
        reasonCodes = reasonCodes,
      ),
    )
  }

  private fun rememberAndPersistIfMateriallyChanged(
    cache: StructuredChangedFilesAnalysisCacheFile,
    previous: StructuredChangedFilesAnalysisCacheFile?,
  ) {
    // Writes when there is no baseline or a material difference; otherwise only memory is updated
    // and the current origin is kept.
    if (previous == null || cache.isMateriallyDifferentFrom(previous)) {
      persist(cache)
    }
    else {
      remember(cache)
    }
  }

  private fun persist(cache: StructuredChangedFilesAnalysisCacheFile) {
    val content = cacheJson.encodeToString(
      StructuredChangedFilesAnalysisCacheFile.serializer(),
      cache,
    ) + '\n'
    // The file is written atomically before the memory is marked STORED, so a failed write leaves
    // the previous in-memory state.
    writeFileAtomically(cacheFile, content.toByteArray(StandardCharsets.UTF_8))
    remember(cache, StructuredChangedFilesAnalysisCacheOrigin.STORED)
  }

  private fun remember(
    cache: StructuredChangedFilesAnalysisCacheFile,
    origin: StructuredChangedFilesAnalysisCacheOrigin = cachedOrigin ?: StructuredChangedFilesAnalysisCacheOrigin.REBUILT_ON_READ,
  ) {
    cached = cache
    cachedOrigin = origin
    // Keeps lastSequence in step with whatever cache is current.
    lastSequence = cache.lastSequence
  }

  private fun loaded(): StructuredChangedFilesAnalysisCacheFile? {
    // Unless reloadStoredOnRead is set, a valid in-memory copy wins. Otherwise the file is read
    // first.
    if (!reloadStoredOnRead) {
      cached?.takeIf { it.isValidFor(threadId) }?.let { return it }
    }
    val stored = readStored()
    if (stored != null) {
      remember(stored, StructuredChangedFilesAnalysisCacheOrigin.STORED)
      return stored
    }
    // The last resort returns only a rebuilt-on-read copy; a STORED copy whose file has vanished
    // is not returned.
    return cached?.takeIf {
      cachedOrigin == StructuredChangedFilesAnalysisCacheOrigin.REBUILT_ON_READ && it.isValidFor(threadId)
    }
  }

  /**
   * Returns null for a missing, unreadable or unparseable file, and for one that is not valid for
   * this session.
   */
  private fun readStored(): StructuredChangedFilesAnalysisCacheFile? {
    if (!Files.isRegularFile(cacheFile)) {
      return null
    }
    val stored = try {
      cacheJson.decodeFromString(
        StructuredChangedFilesAnalysisCacheFile.serializer(),
        Files.readString(cacheFile),
      )
    }
    catch (e: SerializationException) {
      return null
    }
    catch (e: IllegalArgumentException) {
      return null
    }
    catch (e: IOException) {
      return null
    }
    return stored.takeIf { it.isValidFor(threadId) }
  }

  /**
   * Each reducer is fresh, with CHANGED_FILES retention and a parse context built from
   * sourceId(threadId) and defaultCwd.
   */
  private fun newReducer(): SessionAnalysisReducer =
    SessionJsonlAnalyzer().newReducer(
      format = EngineSessionJsonlFormat,
      context = SessionParseContext(sessionId = sourceId(threadId), defaultCwd = defaultCwd),
      retention = SessionAnalysisRetention.CHANGED_FILES,
    )

  companion object {
    const val FILE_NAME = "changed-files-analysis.json"
  }
}
