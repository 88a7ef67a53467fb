/*
 * Stores session events in a JSONL log and keeps in-memory projections derived from that log, one
 * SessionProjectionState per session id. Each operation first gets the session's state and locks
 * on that object, so work on one session is serialized while different sessions run in parallel.
 * Appends allocate sequence numbers, persist through the state, run output cleanup and invalidate
 * the shared catalog. Projection notifications captured during an append are delivered only after
 * the lock is released. A rich projection is replayed by one owning caller while concurrent
 * callers block on its shared load result; list projections are gathered into catalog snapshots,
 * and close tears all of this down.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.prompt.api.AgentPromptAttachmentRetentionService
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.StructuredLocalSessionSummary
import com.intellij.air.backend.session.log.models.EventId
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.EventVisibility
import com.intellij.air.backend.session.log.models.RuntimeKind
import com.intellij.air.backend.session.log.models.SessionBundleManifest
import com.intellij.air.backend.session.log.models.SessionEvent
import com.intellij.air.backend.session.log.models.SessionEventDraft
import com.intellij.air.backend.session.log.models.SessionEventEnvelope
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.log.models.SessionListProjection
import com.intellij.air.backend.session.log.models.SessionOutputPage
import com.intellij.air.backend.session.log.models.SessionOutputReadRequest
import com.intellij.air.backend.session.log.models.SessionOutputRef
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.backend.session.log.models.SessionTranscriptEntry
import com.intellij.air.backend.session.log.models.StructuredSessionCatalogEntry
import com.intellij.air.backend.session.log.models.StructuredUnboundSessionCatalogEntry
import com.intellij.air.backend.session.log.storage.CatalogLoad
import com.intellij.air.backend.session.log.storage.CatalogSnapshot
import com.intellij.air.backend.session.log.storage.RichProjectionLoad
import com.intellij.air.backend.session.log.storage.RichProjectionLoading
import com.intellij.air.backend.session.log.storage.RichProjectionReady
import com.intellij.air.backend.session.log.storage.SessionInlineOutputIndex
import com.intellij.air.backend.session.log.storage.SessionOutputStore
import com.intellij.air.backend.session.log.storage.SessionProjectionState
import com.intellij.air.backend.session.log.storage.SessionStoreCatalog
import com.intellij.air.backend.session.log.storage.StoredSessionPostCommitException
import com.intellij.air.shared.core.identity.AgentSessionIdentity
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.isControlFlowException
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.nio.file.Files
import java.nio.file.Path
import java.time.Clock
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.serialization.json.JsonObject
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

/**
 * The constructor's coroutineScope is only a parent: the store builds its own child scope from it
 * and cancels that child on close, not the parent. The attachmentRetention argument takes
 * precedence over the global retention service when restored projections schedule attachment
 * touches.
 */
@ApiStatus.Internal
class ProjectedSessionEventStore(
  root: Path,
  private val clock: Clock = Clock.systemUTC(),
  private val attachmentRetention: AgentPromptAttachmentRetentionService? = null,
  private val projectionCache: SessionProjectionCache = CaffeineSessionProjectionCache(),
  coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
  private var defaultCwd: String? = null,
) : PersistentSessionEventStore, SessionProjectionReader, AutoCloseable {
  companion object {
    private val LOG = Logger.getInstance(ProjectedSessionEventStore::class.java)
    /**
     * Converts System.nanoTime differences to whole milliseconds by truncating, so 9_999_999 ns
     * counts as 9 ms.
     */
    private const val NANOS_PER_MILLISECOND = 1_000_000L
    /**
     * Restore timings at or above this many milliseconds are logged at info. A cache hit below it
     * is not logged at all.
     */
    private const val SLOW_RESTORE_OPERATION_MS = 10L
    /**
     * Limits how many replayed threads are listed in the slowest=[...] part of the list-replay log
     * line.
     */
    private const val MAX_SLOW_THREAD_DIAGNOSTICS = 5

    @TestOnly
    fun purgeAllPersistedSessions(projectsRoot: Path) {
      // Delegates to the application-wide service rather than to any instance of this store.
      SessionEventStoreService.instance.purgeAllPersistedSessions(projectsRoot)
    }
  }

  /**
   * Owns the events files; its normalizedRoot is used in projection cache keys and as the store
   * name in log messages.
   */
  private val eventLog = JsonlSessionEventStore(root)
  private val normalizedRoot: Path = eventLog.normalizedRoot
  private val parentScope = coroutineScope
  private val outputStore = SessionOutputStore(root)
  /**
   * Keyed by SessionId.value. Entries are created lazily by threadState and removed only by
   * deleteSession and close.
   */
  private val threadStates = ConcurrentHashMap<String, SessionProjectionState>()
  private val catalog = SessionStoreCatalog()
  /**
   * Guards creation and cancellation of the child coroutine scope so close cannot race with a
   * state being created.
   */
  private val scopeLock = Any()
  /**
   * Null until the first state is built and again after close; the next threadState call after
   * close creates a fresh scope.
   */
  private var coroutineScope: CoroutineScope? = null

  @TestOnly
  internal var beforeListProjectionPublicationForTest: (() -> Unit)? = null

  @TestOnly
  internal var afterRichLookupForTest: ((Boolean) -> Unit)? = null

  @TestOnly
  internal var beforeRichReplayForTest: ((SessionId) -> Unit)? = null

  @TestOnly
  internal var beforeRichProjectionInstallForTest: ((SessionId) -> Unit)? = null

  /**
   * These test hooks hold no state of their own and forward directly to the event log and the
   * catalog.
   */
  @TestOnly
  internal var beforeEventAppendForTest: (() -> Unit)?
    get() = eventLog.beforeAppendForTest
    set(value) {
      eventLog.beforeAppendForTest = value
    }

  @TestOnly
  internal var afterCatalogLookupForTest: ((Boolean) -> Unit)?
    get() = catalog.afterLookupForTest
    set(value) {
      catalog.afterLookupForTest = value
    }

  @TestOnly
  internal var onEventsFileReadForTest: ((String) -> Unit)?
    get() = eventLog.onReadForTest
    set(value) {
      eventLog.onReadForTest = value
    }

  @TestOnly
  internal val eventChannelOpenCountForTest: Int
    get() = eventLog.channelOpenCountForTest

  @TestOnly
  internal val openEventChannelCountForTest: Int
    get() = eventLog.openChannelCountForTest

  @TestOnly
  internal val openOutputChannelCountForTest: Int
    get() = outputStore.openChannelCount

  @TestOnly
  internal val outputChannelOpenCountForTest: Int
    get() = outputStore.channelOpenCount

  @TestOnly
  internal val outputValidationCacheHitsForTest: Long
    get() = outputStore.validationCacheHits

  /**
   * Stores the value for states created later in threadState and pushes it into every state that
   * already exists.
   */
  internal fun updateDefaultCwd(defaultCwd: String) {
    this.defaultCwd = defaultCwd
    threadStates.values.forEach { it.updateDefaultCwd(defaultCwd) }
  }

  /**
   * The SupervisorJob is a child of the parent's Job, so cancelling the parent also cancels this
   * scope. Cancelling this scope in close leaves the parent running, and one failing coroutine
   * does not cancel its siblings.
   */
  private fun coroutineScope(): CoroutineScope = synchronized(scopeLock) {
    coroutineScope ?: CoroutineScope(parentScope.coroutineContext + SupervisorJob(parentScope.coroutineContext[Job])).also {
      coroutineScope = it
    }
  }

  /**
   * computeIfAbsent yields exactly one state per id value. Callers synchronize on the returned
   * instance, so all locking for a session depends on getting the same object back.
   */
  private fun threadState(threadId: SessionId): SessionProjectionState =
    threadStates.computeIfAbsent(threadId.value) {
      SessionProjectionState(
        threadId = threadId,
        eventLog = eventLog,
        storageState = eventLog.storageState(threadId),
        outputStore = outputStore,
        projectionCache = projectionCache,
        coroutineScope = coroutineScope(),
        defaultCwd = defaultCwd,
      )
    }

  @TestOnly
  internal fun cachedOutputRefCountForTest(threadId: SessionId): Int {
    val state = threadState(threadId)
    return synchronized(state) { state.cachedOutputRefCount }
  }

  @TestOnly
  fun hasCachedRichProjectionForTest(threadId: SessionId): Boolean {
    val state = threadState(threadId)
    return synchronized(state) { state.hasCachedProjection }
  }

  @TestOnly
  internal fun evictStrongProjectionForTest(threadId: SessionId) {
    val state = threadState(threadId)
    synchronized(state) { state.evictStrongProjection() }
  }

  @TestOnly
  internal fun evictUnretainedProjectionForTest(threadId: SessionId) {
    val state = threadState(threadId)
    synchronized(state) { state.evictUnretainedProjection() }
  }

  @TestOnly
  internal fun cachedTranscriptForTest(threadId: SessionId): List<SessionTranscriptEntry>? =
    synchronized(threadState(threadId)) { threadState(threadId).cachedProjection?.transcript }

  @TestOnly
  internal fun <T> withThreadLockForTest(threadId: SessionId, action: () -> T): T = synchronized(threadState(threadId)) {
    action()
  }

  /**
   * Calls projection, which may replay the log, then measures the result with the same key shape
   * the cache uses.
   */
  internal fun projectionWeightForTest(threadId: SessionId): Int = SessionProjectionWeight().weigh(
    ProjectionCacheKey(normalizedRoot, threadId),
    projection(threadId),
  )

  @ApiStatus.Internal
  override fun close() {
    synchronized(scopeLock) {
      coroutineScope?.cancel()
      coroutineScope = null
    }
    outputStore.close()
    eventLog.close()
    threadStates.values.forEach {
      synchronized(it) { it.releaseProjection() }
    }
    threadStates.clear()
    catalog.forgetEverything()
  }

  /**
   * The finally block runs even when delete throws, so the projection is still released and the
   * state dropped. remove(key, value) removes only this instance, leaving a state that another
   * caller put in place untouched. The catalog is invalidated because the session list has
   * changed.
   */
  override fun deleteSession(threadId: SessionId) {
    val state = threadState(threadId)
    synchronized(state) {
      try {
        state.delete()
      }
      finally {
        state.releaseProjection()
        threadStates.remove(threadId.value, state)
        catalog.invalidate()
      }
    }
  }

  /**
   * The sequence is allocated and the envelope persisted inside one lock, so sequence order
   * matches write order. With reportPostCommit false, a failure after the commit is rethrown as
   * its underlying cause.
   */
  override fun append(
    threadId: SessionId,
    source: EventSource,
    type: SessionEventType,
    payload: JsonObject,
    visibility: EventVisibility,
    correlationId: String?,
    causationId: String?,
    rawRef: String?,
    turnId: String?,
  ): SessionEventEnvelope {
    val state = threadState(threadId)
    return synchronized(state) {
      state.captureProjectionNotifications {
        write(
          state = state,
          envelope = newEnvelope(
            state = state,
            threadId = threadId,
            source = source,
            type = type,
            payload = payload,
            visibility = visibility,
            correlationId = correlationId,
            causationId = causationId,
            rawRef = rawRef,
            turnId = turnId,
          ),
          sequenceAssignedByStore = true,
          invalidateCatalog = true,
          reportPostCommit = false,
        )
      }
    }.deliver()
  }

  /**
   * An empty draft list returns at once without creating a state for the session.
   */
  override fun append(threadId: SessionId, drafts: List<SessionEventDraft>): List<SessionEventEnvelope> {
    if (drafts.isEmpty()) return emptyList()
    val state = threadState(threadId)
    return synchronized(state) {
      state.captureProjectionNotifications {
      val appended = ArrayList<SessionEventEnvelope>(drafts.size)
      // All sequences are allocated before anything is written, so drafts get consecutive numbers
      // in list order even if persistence later stops partway.
      val attempted = drafts.map { draft ->
        newEnvelope(
          state = state,
          threadId = threadId,
          source = draft.source,
          type = draft.type,
          payload = draft.payload,
          visibility = draft.visibility,
          correlationId = null,
          causationId = null,
          rawRef = null,
          turnId = draft.turnId,
        )
      }
      try {
        // Envelopes needing individual persistence are written one by one; runs of the others are persisted as a batch.
        var index = 0
        // For drafts [A, B*, C, D], where only B needs individual persistence, the loop batches
        // [A], writes B alone, then batches [C, D].
        while (index < attempted.size) {
          if (state.requiresIndividualPersist(attempted[index])) {
            // invalidateCatalog is false here because the finally block below invalidates once for
            // the whole batch. reportPostCommit true keeps committed envelopes visible to the
            // catch block.
            appended += write(
              state = state,
              envelope = attempted[index],
              sequenceAssignedByStore = true,
              invalidateCatalog = false,
              reportPostCommit = true,
            )
            index += 1
            continue
          }
          // Finds the next envelope needing individual persistence after index, or the list end;
          // everything in between forms one batch.
          val end = (index + 1 until attempted.size).firstOrNull { state.requiresIndividualPersist(attempted[it]) }
                    ?: attempted.size
          val segment = attempted.subList(index, end)
          appended += state.persistBatch(segment, catalog.tracksProjections)
          // Cleanup uses the last envelope's timestamp, which is the latest because all envelopes
          // were stamped in order just above.
          state.maybeCleanupOutputs(segment.last().timestamp)
          index = end
        }
        appended
      }
      catch (failure: Throwable) {
        // The durable prefix is what was appended before the failure, plus any envelopes that a
        // post-commit failure reports as already committed.
        val postCommit = failure as? StoredSessionPostCommitException
        val durablePrefix = if (postCommit == null) appended else appended + postCommit.envelopes
        // If nothing was committed, the original failure propagates unchanged and callers see no
        // partial result.
        if (durablePrefix.isEmpty()) throw failure
        val cause = postCommit?.cause ?: failure
        // For a control-flow cause such as cancellation, the partial-append exception is attached
        // as suppressed and the control-flow exception is rethrown. Otherwise the partial
        // exception, carrying the prefix and cause, is thrown.
        val partial = SessionEventBatchAppendException(durablePrefix, cause.takeIf { !isControlFlowException(it) })
        if (isControlFlowException(cause)) cause.addSuppressed(partial)
        rethrowControlFlowException(cause)
        throw partial
      }
      finally {
        // Runs on success and failure alike, because even a failed batch may have made some events
        // durable.
        catalog.invalidate()
      }
      }
    }.deliver()
  }

  /**
   * Must be called under the state's lock because it takes the next sequence. Thread "t1" with
   * sequence 5 gets event id "t1#5"; the timestamp comes from the injected clock.
   */
  private fun newEnvelope(
    state: SessionProjectionState,
    threadId: SessionId,
    source: EventSource,
    type: SessionEventType,
    payload: JsonObject,
    visibility: EventVisibility,
    correlationId: String?,
    causationId: String?,
    rawRef: String?,
    turnId: String?,
  ): SessionEventEnvelope {
    val seq = state.allocateSequence()
    return SessionEventEnvelope(
      eventId = EventId("${threadId.value}#$seq"),
      threadId = threadId,
      seq = seq,
      timestamp = clock.millis(),
      source = source,
      type = type,
      payload = payload,
      correlationId = correlationId,
      causationId = causationId,
      rawRef = rawRef,
      visibility = visibility,
      turnId = turnId,
    )
  }

  /**
   * The caller supplies the envelope with its own sequence, so sequenceAssignedByStore is false
   * and no sequence is allocated here.
   */
  override fun persist(envelope: SessionEventEnvelope) {
    val state = threadState(envelope.threadId)
    synchronized(state) {
      state.captureProjectionNotifications {
        write(
          state = state,
          envelope = envelope,
          sequenceAssignedByStore = false,
          invalidateCatalog = true,
          reportPostCommit = false,
        )
      }
    }.deliver()
  }

  /**
   * Runs in two phases, persisting and then cleaning up outputs, and returns the envelope the
   * state persisted. In batch mode (reportPostCommit) a post-commit failure keeps its committed
   * envelopes so append can report them; otherwise only its cause is rethrown.
   */
  private fun write(
    state: SessionProjectionState,
    envelope: SessionEventEnvelope,
    sequenceAssignedByStore: Boolean,
    invalidateCatalog: Boolean,
    reportPostCommit: Boolean,
  ): SessionEventEnvelope =
    try {
      val prepared = try {
        state.persist(envelope, sequenceAssignedByStore, catalog.tracksProjections)
      }
      catch (failure: StoredSessionPostCommitException) {
        if (reportPostCommit) throw failure
        throw failure.cause ?: failure
      }
      try {
        // Store-assigned envelopes carry a clock timestamp taken just before, so it is used
        // directly; externally supplied envelopes are cleaned up against the current clock time
        // instead.
        state.maybeCleanupOutputs(if (sequenceAssignedByStore) prepared.timestamp else clock.millis())
        prepared
      }
      catch (failure: Throwable) {
        // A cleanup failure happens after the event is committed. In batch mode it is wrapped
        // together with the committed envelope so the event still counts as durable.
        if (!reportPostCommit) throw failure
        throw StoredSessionPostCommitException(listOf(prepared), failure)
      }
    }
    finally {
      // Invalidation runs even when persistence fails, because the log may have changed before the
      // failure.
      if (invalidateCatalog) catalog.invalidate()
    }

  override fun projection(threadId: SessionId, purpose: String): SessionProjection = projection(threadId, null, purpose)

  /**
   * Loops until a projection is obtained, accumulating lock-wait and shared-wait times across
   * retries for the log line. When a handle is given, it must still be owned by the session state
   * or the check throws.
   */
  override fun projection(threadId: SessionId, handle: SessionProjectionHandle?, purpose: String): SessionProjection {
    val requestedAt = System.nanoTime()
    var lockWaitNanos = 0L
    var sharedWaitNanos = 0L
    while (true) {
      val state = threadState(threadId)
      val lockRequestedAt = System.nanoTime()
      val lookup = synchronized(state) {
        lockWaitNanos += System.nanoTime() - lockRequestedAt
        check(handle == null || state.ownsProjectionHandle(handle)) { "The session projection handle is no longer active." }
        state.richLookup()
      }
      when (lookup) {
        is RichProjectionReady -> {
          afterRichLookupForTest?.invoke(false)
          logRichProjectionReady(
            threadId = threadId,
            projection = lookup.projection,
            purpose = purpose,
            cache = "hit",
            requestedAt = requestedAt,
            lockWaitNanos = lockWaitNanos,
            sharedWaitNanos = sharedWaitNanos,
            replayNanos = 0L,
          )
          return lookup.projection
        }
        is RichProjectionLoading -> {
          // This caller owns the load and replays it. A null result sends the loop back for a
          // fresh lookup.
          if (lookup.owner) {
            val replayStartedAt = System.nanoTime()
            val projection = loadRichProjection(threadId, state, lookup.load, purpose) ?: continue
            val replayNanos = System.nanoTime() - replayStartedAt
            logRichProjectionReady(
              threadId = threadId,
              projection = projection,
              purpose = purpose,
              cache = "miss",
              requestedAt = requestedAt,
              lockWaitNanos = lockWaitNanos,
              sharedWaitNanos = sharedWaitNanos,
              replayNanos = replayNanos,
            )
            // Only projections that reference attachment paths schedule a touch. Scheduling
            // failures are logged and ignored, except control-flow exceptions, which are rethrown.
            projection.attachmentDeliveryPaths().takeIf { it.isNotEmpty() }?.let { paths ->
              runCatching {
                (attachmentRetention ?: AgentPromptAttachmentRetentionService.instanceOrNull)?.scheduleTouch(paths)
              }.onFailure { error ->
                rethrowControlFlowException(error)
                LOG.warn("Failed to schedule restored prompt attachment retention", error)
              }
            }
            return projection
          }

          afterRichLookupForTest?.invoke(false)
          val waitStartedAt = System.nanoTime()
          // Blocks outside the lock until the owner finishes. Null means the owner produced no
          // projection, so the loop looks again.
          val projection = lookup.load.result.get()
          sharedWaitNanos += System.nanoTime() - waitStartedAt
          if (projection != null) {
            logRichProjectionReady(
              threadId = threadId,
              projection = projection,
              purpose = purpose,
              cache = "shared",
              requestedAt = requestedAt,
              lockWaitNanos = lockWaitNanos,
              sharedWaitNanos = sharedWaitNanos,
              replayNanos = 0L,
            )
            return projection
          }
        }
      }
    }
  }

  /**
   * The replay runs without the state lock so other calls for the session are not blocked during
   * it; only the install step is locked. The finally block always ends the load, and completing
   * the result with null has no effect if it was already completed, so waiters see null only when
   * replay or install failed or install returned null.
   */
  private fun loadRichProjection(
    threadId: SessionId,
    state: SessionProjectionState,
    load: RichProjectionLoad,
    purpose: String,
  ): SessionProjection? {
    try {
      afterRichLookupForTest?.invoke(true)
      beforeRichReplayForTest?.invoke(threadId)
      val replay = state.replayPrefix(load, purpose)
      beforeRichProjectionInstallForTest?.invoke(threadId)
      return synchronized(state) { state.installProjection(load, replay) }.also(load.result::complete)
    }
    finally {
      synchronized(state) { state.finishProjectionLoad(load) }
      load.result.complete(null)
    }
  }

  /**
   * Picks a log level from the cache outcome and total time: a 4 ms hit is dropped, a 25 ms hit
   * goes to debug, and a 25 ms miss or shared wait goes to info.
   */
  private fun logRichProjectionReady(
    threadId: SessionId,
    projection: SessionProjection,
    purpose: String,
    cache: String,
    requestedAt: Long,
    lockWaitNanos: Long,
    sharedWaitNanos: Long,
    replayNanos: Long,
  ) {
    val totalNanos = System.nanoTime() - requestedAt
    val totalMs = totalNanos / NANOS_PER_MILLISECOND
    if (cache == "hit" && totalMs < SLOW_RESTORE_OPERATION_MS) return
    val message =
      "[AIR_SESSION_RESTORE] rich projection ready: reason=$purpose, store=${normalizedRoot.fileName}, thread=${threadId.value}, " +
      "cache=$cache, threadLockWaitMs=${lockWaitNanos / NANOS_PER_MILLISECOND}, " +
      "replayWaitMs=${sharedWaitNanos / NANOS_PER_MILLISECOND}, replayMs=${replayNanos / NANOS_PER_MILLISECOND}, totalMs=$totalMs, " +
      "lastSeq=${projection.lastSeq}, transcriptEntries=${projection.transcript.size}"
    if (cache == "hit") {
      if (LOG.isDebugEnabled) LOG.debug(message)
    }
    else if (totalMs >= SLOW_RESTORE_OPERATION_MS) {
      LOG.info(message)
    }
    else if (LOG.isDebugEnabled) {
      LOG.debug(message)
    }
  }

  @ApiStatus.Internal
  override fun retainProjection(threadId: SessionId, purpose: String): SessionProjectionHandle {
    val state = threadState(threadId)
    return synchronized(state) { state.retainProjection(this, purpose) }
  }

  fun retainProjection(threadId: SessionId): SessionProjectionHandle =
    retainProjection(threadId, "rich-projection-retained")

  @ApiStatus.Internal
  override fun eventListener(session: SessionRef, create: (CoroutineScope) -> SessionEventListener): SessionEventListener {
    val state = threadState(session.sessionId)
    return synchronized(state) { state.projectionListener(session, create) }
  }

  @ApiStatus.Internal
  override fun refreshEventListener(threadId: SessionId) {
    val state = threadState(threadId)
    // Only the lookup holds the lock; refresh runs after it is released.
    val listener = synchronized(state) { state.projectionListenerForRefresh() } ?: return
    listener.refresh()
  }

  override fun sessionBoundToAgentSession(
    runtimeKind: RuntimeKind,
    agentSessionId: String,
    launchTargetId: String?,
    organizationId: String?,
    jcpEnvironmentId: String?,
  ): SessionId? {
    // A blank agent session id returns null before any thread is scanned.
    if (agentSessionId.isBlank()) return null
    // Scans every thread id in order and returns the first whose current summary binds the agent
    // session. Threads without an events file are skipped, and a state is created for each id
    // scanned.
    return threadIds()
      .firstOrNull { threadId ->
        val state = threadState(threadId)
        val file = synchronized(state) { if (Files.exists(eventsFile(threadId))) state.summary.current() else null }
        file?.bindsAgentSession(runtimeKind, agentSessionId, launchTargetId, organizationId, jcpEnvironmentId) == true
      }
  }

  override fun structuredUnboundSessionCatalogEntries(pathKey: String): List<StructuredUnboundSessionCatalogEntry> =
    threadIds().mapNotNull { sessionId ->
      structuredUnboundSessionCatalogEntry(pathKey = pathKey, threadId = sessionId)
    }

  override fun unpublishedSessionRefs(pathKey: String): List<SessionRef> =
    threadIds().mapNotNull { threadId ->
      val state = threadState(threadId)
      synchronized(state) {
        if (!Files.exists(eventsFile(threadId))) return@synchronized null
        // Uses only a summary already stored, without building one, and yields a ref only when
        // that summary is not published.
        state.summary.storedOrNull()?.takeIf { !it.published }?.let { SessionRef(pathKey, threadId) }
      }
    }

  override fun structuredSessionCatalogEntries(pathKey: String): List<StructuredSessionCatalogEntry> =
    threadIds().mapNotNull { sessionId ->
      structuredSessionCatalogEntry(pathKey = pathKey, threadId = sessionId)
    }

  /**
   * A bound catalog entry takes precedence; the unbound entry is consulted only when the bound one
   * is null.
   */
  override fun structuredLocalSessionSummary(pathKey: String, threadId: SessionId): StructuredLocalSessionSummary? =
    structuredSessionCatalogEntry(pathKey = pathKey, threadId = threadId)?.summary
    ?: structuredUnboundSessionCatalogEntry(pathKey = pathKey, threadId = threadId)?.summary

  /**
   * A ref is returned whenever the events file exists; the summary's current value is evaluated
   * under the lock but not used.
   */
  override fun findMaterializedSession(pathKey: String, threadId: SessionId): SessionRef? {
    val state = threadState(threadId)
    return synchronized(state) {
      if (!Files.exists(eventsFile(threadId))) return@synchronized null
      state.summary.current()
      SessionRef(pathKey, threadId)
    }
  }

  /**
   * The events file's last-modified time is passed along as the entry's timestamp; null when the
   * file is absent.
   */
  private fun structuredSessionCatalogEntry(pathKey: String, threadId: SessionId): StructuredSessionCatalogEntry? {
    val state = threadState(threadId)
    return synchronized(state) {
      val file = eventsFile(threadId).takeIf(Files::exists) ?: return@synchronized null
      state.summary.current().toCatalogEntry(pathKey, Files.getLastModifiedTime(file).toMillis())
    }
  }

  private fun structuredUnboundSessionCatalogEntry(pathKey: String, threadId: SessionId): StructuredUnboundSessionCatalogEntry? {
    val state = threadState(threadId)
    return synchronized(state) {
      val file = eventsFile(threadId).takeIf(Files::exists) ?: return@synchronized null
      state.summary.current().toUnboundCatalogEntry(pathKey, Files.getLastModifiedTime(file).toMillis())
    }
  }

  /**
   * The catalog decides whether to reuse a snapshot. The loader runs only when the catalog calls
   * it and scans the event log when no ids were discovered.
   */
  private fun catalogSnapshot(
    discoveredThreadIds: List<SessionId>? = null,
    purpose: String = "list-projection-catalog",
  ): CatalogSnapshot =
    catalog.snapshot(discoveredThreadIds?.mapTo(HashSet()) { it.value }) { load ->
      loadCatalogSnapshot(discoveredThreadIds ?: threadIds(), load, purpose)
    }

  /**
   * Replays a list projection only for sessions that lack one and have an events file, covering
   * both discovered ids and states already in memory. A size read that fails yields -1, which is
   * recorded but not added to totalBytes.
   */
  private fun loadCatalogSnapshot(
    discoveredThreadIds: List<SessionId>,
    load: CatalogLoad,
    purpose: String,
  ): CatalogSnapshot {
    val startedAt = System.nanoTime()
    if (LOG.isDebugEnabled) {
      LOG.debug("[AIR_SESSION_RESTORE] list projection scan started: reason=$purpose, store=${normalizedRoot.fileName}")
    }
    val replayDiagnostics = LinkedHashMap<String, ListProjectionReplayDiagnostic>()
    var totalBytes = 0L
    val replayThreadIds = LinkedHashSet<String>(discoveredThreadIds.size + threadStates.size).apply {
      discoveredThreadIds.mapTo(this) { it.value }
      addAll(threadStates.keys)
    }
    replayThreadIds.forEach { threadIdValue ->
      val normalizedThreadId = SessionId(threadIdValue)
      val state = threadState(normalizedThreadId)
      synchronized(state) {
        if (state.listProjection == null && Files.exists(eventsFile(normalizedThreadId))) {
          val threadStartedAt = System.nanoTime()
          val projection = checkNotNull(state.loadListProjection(purpose))
          val bytes = runCatching { Files.size(eventsFile(normalizedThreadId)) }.getOrDefault(-1L)
          if (bytes >= 0L) totalBytes += bytes
          replayDiagnostics[threadIdValue] = ListProjectionReplayDiagnostic(
            threadId = threadIdValue,
            bytes = bytes,
            lastSeq = projection.lastSeq,
            elapsedMs = (System.nanoTime() - threadStartedAt) / NANOS_PER_MILLISECOND,
          )
        }
      }
    }
    beforeListProjectionPublicationForTest?.invoke()
    // The publication version is read before projections are collected and handed to publish
    // together with them.
    val loadingToken = catalog.publicationVersion
    val assembledThreadIds = LinkedHashSet(replayThreadIds)
    // Adds states that other callers created while the replay loop ran, so they are included in
    // the snapshot.
    assembledThreadIds += threadStates.keys
    // States without a list projection, such as those with no events file, drop out here.
    val projections = assembledThreadIds.mapNotNull { threadId ->
      threadStates[threadId]?.let { state -> synchronized(state) { state.listProjection?.toSessionListProjection() } }
    }
    return catalog.publish(load, loadingToken, discoveredThreadIds.mapTo(HashSet()) { it.value }, CatalogSnapshot(projections))
      .also { snapshot ->
        logListProjectionReplay(
          purpose = purpose,
          threadCount = snapshot.projections.size,
          totalBytes = totalBytes,
          replayDiagnostics = replayDiagnostics.values,
          startedAt = startedAt,
        )
      }
  }

  private fun logListProjectionReplay(
    purpose: String,
    threadCount: Int,
    totalBytes: Long,
    replayDiagnostics: Collection<ListProjectionReplayDiagnostic>,
    startedAt: Long,
  ) {
    // Keeps the slowest replays, for example "t1:42ms/1024B/seq17".
    val slowestThreads = replayDiagnostics
      .sortedByDescending { it.elapsedMs }
      .take(MAX_SLOW_THREAD_DIAGNOSTICS)
      .joinToString { diagnostic ->
        "${diagnostic.threadId}:${diagnostic.elapsedMs}ms/${diagnostic.bytes}B/seq${diagnostic.lastSeq}"
      }
    val elapsedMs = (System.nanoTime() - startedAt) / NANOS_PER_MILLISECOND
    val message =
      "[AIR_SESSION_RESTORE] list projection logs replayed: reason=$purpose, store=${normalizedRoot.fileName}, " +
      "threads=$threadCount, bytes=$totalBytes, elapsedMs=$elapsedMs, slowest=[$slowestThreads]"
    if (elapsedMs >= SLOW_RESTORE_OPERATION_MS) {
      LOG.info(message)
    }
    else if (LOG.isDebugEnabled) {
      LOG.debug(message)
    }
    if (LOG.isDebugEnabled) {
      LOG.debug(
        "[AIR_SESSION_RESTORE] list projection scan ready: " +
        "reason=$purpose, store=${normalizedRoot.fileName}, threads=$threadCount, totalMs=${(System.nanoTime() - startedAt) / NANOS_PER_MILLISECOND}",
      )
    }
  }

  /**
   * Reading under the session lock keeps reads from interleaving with appends made through this
   * store.
   */
  override fun read(threadId: SessionId): List<SessionEventEnvelope> {
    val state = threadState(threadId)
    return synchronized(state) { eventLog.read(threadId) }
  }

  override fun readEvents(threadId: SessionId): List<SessionEvent> {
    return synchronized(threadState(threadId)) { eventLog.readEvents(threadId) }
  }

  /**
   * May replay the log to build the list projection; null propagates when the state yields none.
   */
  override fun listProjection(threadId: SessionId, purpose: String): SessionListProjection? {
    val state = threadState(threadId)
    return synchronized(state) {
      state.loadListProjection(purpose)?.toSessionListProjection()
    }
  }

  override fun summaryRuntimeKind(sessionId: SessionId): RuntimeKind? {
    return summary(sessionId)?.runtime?.parsedRuntimeKind
  }

  override fun summaryLaunchTargetId(sessionId: SessionId): AgentLaunchTargetId? {
    return summary(sessionId)?.runtime?.launchTargetId?.let { AgentLaunchTargetId.fromOrNull(it) }
  }

  /**
   * Reports false when there is no summary, which includes a missing events file.
   */
  override fun summaryArchived(sessionId: SessionId): Boolean = summary(sessionId)?.archived == true

  override fun summaryTitle(sessionId: SessionId): String? {
    // A blank title is treated the same as having no title.
    return summary(sessionId)?.displayTitle
      ?.takeIf { it.isNotBlank() }
  }

  /**
   * Collects titles into a set, so sessions sharing a title count once and untitled sessions are
   * left out.
   */
  override fun summaryTitles(): Set<String> =
    threadIds().asSequence().mapNotNull(::summaryTitle).toCollection(HashSet())

  override fun waitingChainedSessionIds(): List<SessionId> =
    threadIds().filter { sessionId ->
      val summary = summary(sessionId)
      summary != null && summary.waitingChainedSession
    }

  /**
   * Returns null when the events file is missing, even if a state for the id is still held in
   * memory.
   */
  private fun summary(sessionId: SessionId): StructuredSessionSummaryFile? {
    val state = threadState(sessionId)
    return synchronized(state) {
      state.eventsFile
        .takeIf(Files::exists)
        ?.let { state.summary.current() }
    }
  }

  override fun listProjectionSnapshot(purpose: String): List<SessionListProjection> = catalogSnapshot(purpose = purpose).projections

  /**
   * Returns false without an events file. The catalog is invalidated after the lock is released,
   * and only when the state reports a change.
   */
  override fun updateProviderUpdatedAt(threadId: SessionId, identity: AgentSessionIdentity, providerUpdatedAt: Long): Boolean {
    val state = threadState(threadId)
    return synchronized(state) {
      state.eventsFile
        .takeIf(Files::exists) ?: return@synchronized false
      state.updateProviderUpdatedAt(identity, providerUpdatedAt)
    }.also {
      if (it) catalog.invalidate()
    }
  }

  override fun threadIds(): List<SessionId> = eventLog.threadIds()

  override fun eventsFile(threadId: SessionId): Path = eventLog.eventsFile(threadId)

  /**
   * Resolving the path creates the session's state if it does not yet exist.
   */
  internal fun summaryFile(threadId: SessionId): Path = threadState(threadId).summary.summaryFile

  internal fun outputsDirectory(threadId: SessionId): Path = outputStore.outputsDirectory(threadId)

  override fun readOutput(
    threadId: SessionId,
    outputRef: SessionOutputRef,
    request: SessionOutputReadRequest,
  ): SessionOutputPage? {
    // Non-inline refs are read straight from the output store without the session lock; inline
    // refs are resolved from the state under it.
    if (!SessionInlineOutputIndex.isInline(outputRef)) return outputStore.readOutput(threadId, outputRef, request)
    val state = threadState(threadId)
    return synchronized(state) { state.readInlineOutput(outputRef, request) }
  }

  @TestOnly
  internal fun cleanupOutputsForTest(threadId: SessionId, timestamp: Long) {
    val state = threadState(threadId)
    synchronized(state) { state.cleanupOutputsNow(timestamp) }
  }

  /**
   * Returns null when the file is absent; reading under the lock means the bytes reflect only
   * completed appends through this store.
   */
  override fun eventsFileContent(threadId: SessionId): ByteArray? {
    val state = threadState(threadId)
    return synchronized(state) {
      state.eventsFile.takeIf(Files::exists)?.let(Files::readAllBytes)
    }
  }

  /**
   * Returns false without writing anything when the events file is missing; otherwise returns the
   * state's result, stamped with the current clock time.
   */
  internal fun writeSessionBundle(threadId: SessionId, manifest: SessionBundleManifest, output: OutputStream): Boolean {
    val state = threadState(threadId)
    return synchronized(state) {
      state.eventsFile.takeIf(Files::exists) ?: return@synchronized false
      state.writeBundle(manifest, output, clock.millis())
    }
  }

  /**
   * Buffers the bundle in memory and returns null whenever writeSessionBundle reports false.
   */
  override fun sessionBundleContent(threadId: SessionId, manifest: SessionBundleManifest): ByteArray? {
    val output = ByteArrayOutputStream()
    return if (writeSessionBundle(threadId, manifest, output)) output.toByteArray() else null
  }

  @ApiStatus.Internal
  override fun persistImportedAttachments(
    threadId: SessionId,
    attachments: Map<String, ByteArray>,
  ): Map<String, Path> {
    val state = threadState(threadId)
    // Returns what the state reports for the given attachment map, all under the session lock.
    return synchronized(state) { state.persistImportedAttachments(attachments) }
  }

  @ApiStatus.Internal
  override fun persistImportedOutputs(threadId: SessionId, outputs: Map<String, ByteArray>) {
    val state = threadState(threadId)
    synchronized(state) {
      // Writing the outputs and marking them imported at the current time happen under one lock,
      // so no other call on this session sees the outputs unmarked.
      state.persistImportedOutputs(outputs)
      state.markOutputsImported(clock.millis())
    }
  }
}
