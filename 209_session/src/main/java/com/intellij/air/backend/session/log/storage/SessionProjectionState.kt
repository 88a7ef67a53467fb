/*
 * Keeps the per-session state built on top of an append-only event log. Each persisted envelope is
 * appended, then used to advance several views: a rich projection cached in three tiers (handle,
 * shared cache, soft reference), a lighter list projection, the summary store and any
 * derived-state stores from extensions. Rich projections load either inline through
 * restoreProjection or in two phases: richLookup hands out a RichProjectionLoad stamped with
 * projectionVersion and the log size. installProjection accepts the replayed prefix only if no
 * invalidation happened in between, then replays the tail. Listener notifications go straight to
 * the weakly held listener, or are batched while captureProjectionNotifications runs. Failures
 * after an append are rethrown as StoredSessionPostCommitException carrying the events already
 * written.
 */
package com.intellij.air.backend.session.log.storage

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.StructuredSessionDerivedStateContext
import com.intellij.air.backend.session.api.StructuredSessionDerivedStateContributor
import com.intellij.air.backend.session.api.StructuredSessionDerivedStateEvent
import com.intellij.air.backend.session.api.StructuredSessionDerivedStateStore
import com.intellij.air.backend.session.log.DiffStatisticsCodec
import com.intellij.air.backend.session.log.JsonlSessionEventStore
import com.intellij.air.backend.session.log.ProjectionCacheKey
import com.intellij.air.backend.session.log.SessionBundleZip
import com.intellij.air.backend.session.log.SessionEventListener
import com.intellij.air.backend.session.log.SessionProjectionCache
import com.intellij.air.backend.session.log.SessionProjectionHandle
import com.intellij.air.backend.session.log.SessionProjectionReader
import com.intellij.air.backend.session.log.SessionProjectionWeight
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.SessionBundleManifest
import com.intellij.air.backend.session.log.models.SessionEvent
import com.intellij.air.backend.session.log.models.SessionEventEnvelope
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.SessionOutputPage
import com.intellij.air.backend.session.log.models.SessionOutputReadRequest
import com.intellij.air.backend.session.log.models.SessionOutputRef
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.backend.session.log.models.toSessionEvent
import com.intellij.air.backend.session.log.recordingMode
import com.intellij.air.backend.session.projection.reducer.SessionProjectionReducer
import com.intellij.air.backend.session.projection.reducer.SessionTranscriptReducer
import com.intellij.air.shared.core.identity.AgentSessionIdentity
import com.intellij.air.shared.core.identity.LocalSessionId
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.isControlFlowException
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.io.NioFiles
import java.io.OutputStream
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardOpenOption
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.serialization.json.Json
import org.jetbrains.annotations.TestOnly

/**
 * Apart from the synchronized block in prepareReplayEnvelope, every mutable field here is a plain
 * var with no locking of its own.
 */
internal class SessionProjectionState(
  val id: String,
  private val eventLog: JsonlSessionEventStore,
  private val storage: StorageSessionState,
  private val outputs: SessionOutputStore,
  private val projectionCache: SessionProjectionCache,
  private val parentScope: CoroutineScope,
  private var defaultCwd: String? = null,
) {
  /**
   * Pairs the normalized storage root with the session id, so the shared projectionCache can hold
   * entries for equal ids under different roots.
   */
  private val cacheKey = ProjectionCacheKey(
    rootKey = storage.normalizedRoot,
    sessionId = id,
  )
  /**
   * Last-resort tier: cachedProjection promotes a surviving referent back into the strong cache,
   * and drops the reference once it has been collected.
   */
  private var softProjection: SoftReference<SessionProjection>? = null
  /**
   * Set when a projection is handed out through published(). The next advance then reduces a
   * detached copy instead of the instance callers already hold.
   */
  private var cachedProjectionPublished = false
  /**
   * Incremented by every invalidateProjection. Pending loads and legacy migrations compare their
   * stamped version against it to detect that the cached state was discarded under them.
   */
  private var projectionVersion = 0L
  /**
   * The single in-flight two-phase load. Later lookups receive it with initiator = false instead
   * of starting another one.
   */
  private var projectionLoad: RichProjectionLoad? = null
  /**
   * Keeps the oversize warning in installReplay to at most one per instance.
   */
  private var oversizedProjectionReported = false
  /**
   * Weak, so the handle and the strong projection it retains stay alive only while some reader
   * holds the handle.
   */
  private var projectionHandle: WeakReference<SessionProjectionHandle>? = null

  private var projectionListener: WeakReference<SessionEventListener>? = null

  /**
   * Scope handed to the current listener's factory. It is cancelled when a collected listener is
   * replaced or when the projection is released.
   */
  private var projectionListenerOwnerScope: CoroutineScope? = null

  // Collects notifications while captureProjectionNotifications runs its action.
  private var projectionNotificationBatch: ProjectionNotificationBatch? = null
  /**
   * Null means not resolved yet. An empty list is cached when there is no application or no
   * extension point.
   */
  private var derivedStateStores: List<StructuredSessionDerivedStateStore>? = null
  /**
   * Tracks known output refs and inline outputs. installReplay swaps it for the cursor built
   * during replay.
   */
  private var outputCursor = SessionOutputCursor()
  /**
   * True only after installReplay adopted a replayed cursor. invalidateProjection resets it, which
   * forces outputProjection to replay again.
   */
  private var outputCursorRestored = false
  /**
   * Timestamp of the last throttled cleanup in the caller's units; null makes the next
   * maybeCleanupOutputs run unconditionally.
   */
  private var lastOutputCleanupAt: Long? = null

  private val listReducer = SessionListProjectionReducer()
  /**
   * Stored beside the events file.
   */
  private val diffStatistics = SessionDiffStatisticsStore(eventsFile.resolveSibling("diff-statistics.json"))
  val summary = StructuredSessionSummaryStore(id, storage, null)
  /**
   * Built with listReducer instead of the full reducer. Null means it was never built or was
   * dropped after a post-commit failure.
   */
  var listProjection: SessionProjection? = null
    private set

  val eventsFile: Path
    get() = storage.eventsFile

  val outputsDirectory: Path
    get() = outputs.outputsDirectory(id)

  val cachedOutputRefCount: Int
    get() = outputCursor.refs.size

  /**
   * Checks the same three tiers as cachedProjection, but promotes nothing and clears nothing.
   */
  val hasCachedProjection: Boolean
    get() = projectionHandle?.get()?.retainedProjection != null ||
            projectionCache.getIfPresent(cacheKey) != null ||
            softProjection?.get() != null

  /**
   * Lookup order is handle, then the strong shared cache, then the soft reference. A soft hit is
   * re-put into the shared cache so the next lookup is cheap.
   */
  val cachedProjection: SessionProjection?
    get() {
      projectionHandle?.get()?.retainedProjection?.let { return it }
      projectionCache.getIfPresent(cacheKey)?.let { return it }
      val projection = softProjection?.get()
      if (projection != null) {
        projectionCache.put(cacheKey, projection)
        return projection
      }
      if (softProjection != null) {
        softProjection = null
      }
      return null
    }

  /**
   * Returns any live handle as is, even if a different reader or purpose asked. A new handle is
   * seeded with the current cached projection, which may be null.
   */
  fun retainProjection(reader: SessionProjectionReader, purpose: String): SessionProjectionHandle {
    projectionHandle?.get()?.let { return it }
    return SessionProjectionHandle(
      owner = reader,
      sessionId = id,
      purpose = purpose,
    ).also { handle ->
      handle.retainedProjection = cachedProjection
      projectionHandle = WeakReference(handle)
    }
  }

  fun ownsProjectionHandle(handle: SessionProjectionHandle): Boolean =
    projectionHandle?.get() === handle

  fun updateDefaultCwd(defaultCwd: String) {
    this.defaultCwd = defaultCwd
  }

  /**
   * An existing live listener is returned without calling create. Otherwise the old owner scope is
   * cancelled and a child scope is built whose SupervisorJob is parented to the parent scope's
   * Job: it dies with the parent, but one failing child does not cancel the others.
   */
  fun projectionListener(session: SessionRef, create: (CoroutineScope) -> SessionEventListener): SessionEventListener {
    require(session.localSessionId.value == id) {
      "The projection listener session id must match the stored session"
    }
    projectionListener?.get()?.let { return it }
    projectionListenerOwnerScope?.cancel()
    val ownerScope = CoroutineScope(parentScope.coroutineContext + SupervisorJob(parentScope.coroutineContext[Job]))
    projectionListenerOwnerScope = ownerScope
    val listener = create(ownerScope)
    projectionListener = WeakReference(listener)
    return listener
  }

  fun projectionListenerForRefresh(): SessionEventListener? = projectionListener?.get()

  /**
   * The action's failure is captured into the Result rather than thrown, and the finally block
   * clears the batch either way. The listener is read after the action, so a listener created
   * during it is the one returned.
   */
  fun <T> captureProjectionNotifications(action: () -> T): PendingProjectionNotifications<T> {
    check(projectionNotificationBatch == null) { "Projection notification batches cannot be nested" }
    val batch = ProjectionNotificationBatch()
    projectionNotificationBatch = batch
    val result = try {
      Result.success(action())
    }
    catch (failure: Throwable) {
      Result.failure(failure)
    }
    finally {
      projectionNotificationBatch = null
    }
    return PendingProjectionNotifications(
      result = result,
      listener = projectionListener?.get(),
      refresh = batch.refresh,
      events = batch.notifications.map { it.event },
      requiresAuthoritativeReload = batch.notifications.any { it.requiresAuthoritativeReload },
    )
  }

  /**
   * Cancels the listener scope before dropping the listener, then invalidates every cache tier
   * before forgetting the handle.
   */
  fun releaseProjection() {
    projectionListenerOwnerScope?.cancel()
    projectionListenerOwnerScope = null
    projectionListener = null
    invalidateProjection()
    projectionHandle = null
  }

  /**
   * Store handles are closed and in-memory state is reset before the directory holding the events
   * file is removed recursively.
   */
  fun delete() {
    eventLog.close(id)
    outputs.close(id)
    releaseProjection()
    listProjection = null
    outputCursor.clear()
    lastOutputCleanupAt = null
    deleteDerivedState()
    summary.reset()

    NioFiles.deleteRecursively(eventsFile.parent)
  }

  fun allocateSequence(): Long = eventLog.allocateSequence(id)

  /**
   * The flow is: prepare output, arm the chained session, append, then advance every view from the
   * committed envelope. Anything that fails after the append goes through postCommitFailure.
   */
  fun persist(
    envelope: SessionEventEnvelope,
    sequenceAssignedByStore: Boolean,
    trackListProjection: Boolean,
  ): SessionEventEnvelope {
    // When the caller chose the sequence, the log is told about it, since it did not allocate that
    // sequence itself.
    if (!sequenceAssignedByStore) {
      eventLog.observeSequence(id, envelope.seq)
    }
    // Output events without an outputRef are rewritten by the output store. That needs a
    // projection of prior history, which outputProjection may produce by replaying the log.
    val eventToPersist = if (envelope.type in OUTPUT_TYPES && envelope.payload["outputRef"] == null) {
      outputs.prepareEnvelope(envelope, outputProjection(envelope), outputCursor, retainInline = true)
    }
    else {
      envelope
    }
    // Runs before the append, so the summary is armed before the event reaches the log.
    prewriteWaitingChainedSession(eventToPersist)
    // From here on the event is on disk and cannot be rolled back, which is why the catch below
    // reports it as committed.
    val offset = eventLog.appendPrepared(eventToPersist)
    try {
      // Views are advanced with the committed envelope produced from the append offset, not with
      // eventToPersist.
      val committed = outputCursor.inlineOutputs.project(eventToPersist, offset)
      outputs.rememberOutputRef(outputCursor.refs, committed)
      advanceDerivedState(committed, sequenceAssignedByStore)
      advanceCachedProjection(committed)
      advanceListProjection(committed, trackListProjection)
      // The list projection is loaded, possibly by a full replay, only for qualifying user
      // prompts. All other events pass null order facts.
      val orderFacts = if (mayChangeSummaryOrderFacts(committed)) {
        loadListProjection("structured-summary-order-facts")?.thread
      }
      else {
        null
      }
      summary.advance(committed, sequenceAssignedByStore, orderFacts)
      if (committed.type == SessionEventType.TranscriptReplaced) {
        outputCursor.replaceTranscript(committed.seq)
      }
      return committed
    }
    catch (error: Throwable) {
      invalidateProjection()
      listProjection = null
      postCommitFailure(listOf(eventToPersist), error)
    }
  }

  /**
   * True for output events that either still need an outputRef assigned or carry inline output.
   * Both cases depend on per-event offsets, so persistBatch rejects them.
   */
  fun requiresIndividualPersist(envelope: SessionEventEnvelope): Boolean =
    envelope.type in OUTPUT_TYPES &&
    (envelope.payload["outputRef"] == null || SessionInlineOutputIndex.isInline(envelope))

  /**
   * All envelopes are validated, every view is prepared, and then one append writes them all.
   * Returns the input list unchanged, because batch sequences are store-assigned.
   */
  fun persistBatch(envelopes: List<SessionEventEnvelope>, trackListProjection: Boolean): List<SessionEventEnvelope> {
    if (envelopes.isEmpty()) {
      return emptyList()
    }
    require(envelopes.all { !requiresIndividualPersist(it) }) {
      "An output event requires an individual persist"
    }
    // Preparation runs before the append, so any replay here reads the log without the batch. The
    // loop then advances the views incrementally instead of replaying for each event.
    prepareListProjectionForBatch(trackListProjection)
    summary.prepareForBatch()
    prepareDerivedStateForBatch(envelopes)
    envelopes.forEach(::prewriteWaitingChainedSession)
    eventLog.appendPrepared(envelopes)
    try {
      envelopes.forEach { envelope ->
        check(!SessionInlineOutputIndex.isInline(envelope)) { "A batch event cannot contain inline output" }
        outputs.rememberOutputRef(outputCursor.refs, envelope)
        advanceDerivedState(envelope, sequenceAssignedByStore = true)
        advanceCachedProjection(envelope)
        advanceListProjection(envelope, trackListProjection)
        val orderFacts = if (mayChangeSummaryOrderFacts(envelope)) {
          loadListProjection("structured-summary-order-facts-batch")?.thread
        }
        else {
          null
        }
        summary.advance(envelope, sequenceAssignedByStore = true, promptOrderFacts = orderFacts)
        if (envelope.type == SessionEventType.TranscriptReplaced) {
          outputCursor.replaceTranscript(envelope.seq)
        }
      }
      return envelopes
    }
    catch (error: Throwable) {
      invalidateProjection()
      listProjection = null
      postCommitFailure(envelopes, error)
    }
  }

  /**
   * Only needed when tracking is requested and no list projection exists. A missing events file
   * yields an empty projection instead of a replay.
   */
  private fun prepareListProjectionForBatch(tracked: Boolean) {
    if (!tracked || listProjection != null) {
      return
    }
    listProjection = if (Files.exists(eventsFile)) {
      replayListProjection("list-projection-batch-prefix")
    }
    else {
      SessionProjection.empty(id)
    }
  }

  /**
   * Passes the whole batch to each store up front, before the per-event advance calls.
   */
  private fun prepareDerivedStateForBatch(envelopes: List<SessionEventEnvelope>) {
    val stores = derivedStateStores()
    if (stores.isEmpty()) {
      return
    }
    val events = envelopes.map(::toDerivedStateEvent)
    forEachDerivedState("prepare", stores) { it.prepareForBatch(events) }
  }

  private fun advanceDerivedState(envelope: SessionEventEnvelope, sequenceAssignedByStore: Boolean) {
    val stores = derivedStateStores()
    if (stores.isEmpty()) {
      return
    }
    val event = toDerivedStateEvent(envelope)
    forEachDerivedState("advance", stores) {
      it.advance(event, sequenceAssignedByStore)
    }
  }

  private fun deleteDerivedState() {
    forEachDerivedState("delete", derivedStateStores()) { it.delete() }
    derivedStateStores = null
  }

  /**
   * A store that fails is logged and skipped, so the others still run. Control-flow exceptions are
   * rethrown instead.
   */
  private fun forEachDerivedState(
    actionName: String,
    stores: List<StructuredSessionDerivedStateStore>,
    action: (StructuredSessionDerivedStateStore) -> Unit,
  ) {
    stores.forEach { store ->
      try {
        action(store)
      }
      catch (error: Throwable) {
        rethrowControlFlowException(error)
        LOG.warn("Failed to $actionName derived session state '${store.id}' for thread '$id'", error)
      }
    }
  }

  /**
   * Resolved once and cached. Contributors whose createStore throws are logged and left out, and
   * contributors added later are picked up only after deleteDerivedState clears the cache.
   */
  private fun derivedStateStores(): List<StructuredSessionDerivedStateStore> {
    derivedStateStores?.let { return it }
    val application = ApplicationManager.getApplication()
    if (application == null || !application.extensionArea.hasExtensionPoint(StructuredSessionDerivedStateContributor.EP_NAME.name)) {
      derivedStateStores = emptyList()
      return emptyList()
    }
    val context = StructuredSessionDerivedStateContext(
      sessionId = LocalSessionId(id),
      sessionFile = eventsFile,
      defaultCwd = defaultCwd,
      readSessionFileContent = ::readEventsFileContentForDerivedState,
    )
    return StructuredSessionDerivedStateContributor.EP_NAME.extensionList
      .mapNotNull { contributor ->
        runCatching { contributor.createStore(context) }
          .onFailure { error ->
            rethrowControlFlowException(error)
            LOG.warn("Failed to create a derived session state store for thread '$id'", error)
          }
          .getOrNull()
      }
      .also { derivedStateStores = it }
  }

  /**
   * Gives stores the raw log bytes, or null when the events file does not exist yet.
   */
  private fun readEventsFileContentForDerivedState(): ByteArray? =
    if (Files.exists(eventsFile)) {
      Files.readAllBytes(eventsFile)
    }
    else {
      null
    }

  /**
   * With nothing cached and no listener, the rich projection is left unbuilt. With a listener it
   * is rebuilt by replay, which reads the log after this append.
   */
  private fun advanceCachedProjection(envelope: SessionEventEnvelope) {
    val listener = projectionListener?.get()
    val current = cachedProjection ?: if (listener == null) return else restoreProjection()
    // A sequence at or below lastSeq is stale or a duplicate. With lastSeq 10, seq 10 or seq 7
    // lands here, and the listener is told to reload authoritatively.
    if (envelope.seq <= current.lastSeq) {
      invalidateProjection()
      notifyProjectionEvent(envelope.toSessionEvent(), requiresAuthoritativeReload = true)
      return
    }
    // TranscriptReplaced always needs enrichment. Diff events need it only when diffStats fails to
    // decode while the payload carries oldText, newText or diffStats keys.
    val needsDiffStatistics = envelope.type == SessionEventType.TranscriptReplaced ||
                              envelope.type in DIFF_TYPES &&
                              DiffStatisticsCodec().decode(envelope.payload["diffStats"]) == null &&
                              envelope.payload.keys.any { it == "oldText" || it == "newText" || it == "diffStats" }
    // A published projection may be held by readers, so it is detached before being reduced. The
    // flag is then cleared because the result is owned here again.
    val owned = if (cachedProjectionPublished) {
      SessionTranscriptReducer.detached(current)
    }
    else {
      current
    }
    cachedProjectionPublished = false
    val updated = SessionProjectionReducer.reduce(owned, envelope.toSessionEvent()).let {
      if (needsDiffStatistics) diffStatistics.enrich(it) else it
    }
    cacheProjection(updated)
    notifyProjectionEvent(envelope.toSessionEvent(), requiresAuthoritativeReload = needsDiffStatistics)
  }

  /**
   * Inside a capture the notification is queued for the caller; otherwise it goes straight to the
   * listener, if one is still reachable.
   */
  private fun notifyProjectionEvent(event: SessionEvent, requiresAuthoritativeReload: Boolean) {
    val batch = projectionNotificationBatch
    if (batch != null) {
      batch.notifications += ProjectionNotification(event, requiresAuthoritativeReload)
    }
    else {
      projectionListener?.get()?.onEvents(listOf(event), requiresAuthoritativeReload)
    }
  }

  private fun notifyProjectionRefresh() {
    val batch = projectionNotificationBatch
    if (batch != null) {
      batch.refresh = true
    }
    else {
      projectionListener?.get()?.refresh()
    }
  }

  // Recovery failures are suppressed into the original error unless they are control-flow exceptions.
  private fun postCommitFailure(envelopes: List<SessionEventEnvelope>, error: Throwable): Nothing {
    try {
      summary.rebuildAfterPostCommitFailure()
    }
    catch (recoveryFailure: Throwable) {
      if (isControlFlowException(recoveryFailure)) {
        throw StoredSessionPostCommitException(committedEvents = envelopes, cause = recoveryFailure)
      }
      error.addSuppressed(recoveryFailure)
    }
    try {
      restoreProjection()
      notifyProjectionRefresh()
    }
    catch (recoveryFailure: Throwable) {
      if (isControlFlowException(recoveryFailure)) {
        throw StoredSessionPostCommitException(committedEvents = envelopes, cause = recoveryFailure)
      }
      error.addSuppressed(recoveryFailure)
    }
    throw StoredSessionPostCommitException(committedEvents = envelopes, cause = error)
  }

  /**
   * Arms the summary for chained-session events before they are written.
   */
  private fun prewriteWaitingChainedSession(envelope: SessionEventEnvelope) {
    if (envelope.type == SessionEventType.ChainedSessionRegistered) {
      summary.armWaitingChainedSession(envelope)
    }
  }

  /**
   * Returns false, changing nothing, when the summary rejects the value. Otherwise the new
   * timestamp is stamped onto both cached projections.
   */
  fun updateProviderUpdatedAt(identity: AgentSessionIdentity, providerUpdatedAt: Long): Boolean {
    if (!summary.updateProviderUpdatedAt(identity, providerUpdatedAt)) {
      return false
    }
    listProjection = listProjection?.withStoredProviderUpdatedAt()
    cachedProjection?.let { cacheProjection(it.withStoredProviderUpdatedAt()) }
    return true
  }

  /**
   * A cached hit is returned marked as published. Otherwise callers join the in-flight load, or
   * start a new one stamped with the current version, log size and a replay copy of the diff
   * statistics.
   */
  fun richLookup(): RichProjectionLookup {
    cachedProjection?.let { return RichProjectionReady(it.published()) }
    projectionLoad?.let { return RichProjectionLoading(it, initiator = false) }
    val load = RichProjectionLoad(projectionVersion, storage.size(), diffStatistics.copyForReplay())
    projectionLoad = load
    return RichProjectionLoading(load, initiator = true)
  }

  /**
   * Enriches the replayed prefix with the diff-statistics copy taken when the load started.
   */
  fun replayPrefix(load: RichProjectionLoad, purpose: String): RichProjectionReplay =
    replayPrefix(load.boundary, load.version, purpose).apply { enrich(load.diffStatistics) }

  /**
   * Replays the log up to offset boundary into a fresh RichProjectionReplay that carries the
   * version.
   */
  private fun replayPrefix(boundary: Long, version: Long, purpose: String): RichProjectionReplay =
    storage.replay(
      purpose = purpose,
      offset = boundary,
      initial = { RichProjectionReplay(this, version) },
      accept = RichProjectionReplay::accept,
    )

  fun prepareReplayEnvelope(
    event: SessionEventEnvelope,
    projection: SessionProjection,
    cursor: SessionOutputCursor,
    version: Long,
  ): SessionEventEnvelope {
    // Events that need no legacy migration are prepared without taking the lock.
    if (!outputs.requiresLegacyMigration(event)) {
      return outputs.prepareEnvelope(event, projection, cursor, retainInline = false)
    }
    // Legacy migration is applied only while the projection version is unchanged.
    return synchronized(this) {
      if (projectionVersion != version) {
        event
      }
      else {
        outputs.prepareEnvelope(event, projection, cursor, retainInline = false)
      }
    }
  }

  /**
   * Rejects the prefix if this load was superseded or an invalidation bumped the version. Either
   * way the load slot is freed, and an already cached projection wins over the replay.
   */
  fun installProjection(load: RichProjectionLoad, prefix: RichProjectionReplay): SessionProjection? {
    if (projectionLoad !== load) {
      return null
    }
    projectionLoad = null
    if (projectionVersion != load.version) {
      return null
    }
    cachedProjection?.let {
      return it.published()
    }
    diffStatistics.acceptReplay(load.diffStatistics)
    return installReplay(prefix, load.boundary).published()
  }

  /**
   * Marks that the projection has left this object, so the next advance works on a detached copy.
   */
  private fun SessionProjection.published(): SessionProjection {
    cachedProjectionPublished = true
    return this
  }

  /**
   * Frees the load slot only if it still belongs to this load, for example after a failed or
   * abandoned replay.
   */
  fun finishProjectionLoad(load: RichProjectionLoad) {
    if (projectionLoad === load) {
      projectionLoad = null
    }
  }

  /**
   * Continues the prefix from its boundary. If replayTail returns false, the whole log is replayed
   * again at the current size and version.
   */
  private fun installReplay(prefix: RichProjectionReplay, boundary: Long): SessionProjection {
    val replay = if (storage.replayTail(boundary, prefix.previousSequence, prefix::accept)) {
      prefix
    }
    else {
      replayPrefix(storage.size(), projectionVersion, "rich-projection-tail-retry")
    }
    // Finishes the replay, applies stored diff statistics and the stored provider timestamp, and
    // then publishes through every cache tier.
    val projection = diffStatistics.enrich(SessionProjectionReducer.finishReplay(replay.projection)).withStoredProviderUpdatedAt()
    cachedProjectionPublished = false
    // History from the live cursor is merged into the replayed one before it replaces the live
    // cursor.
    replay.outputCursor.mergeHistory(outputCursor)
    outputCursor = replay.outputCursor
    outputCursorRestored = true
    cacheProjection(projection)
    // Compared against the threshold that the log message calls the strong cache budget.
    if (!oversizedProjectionReported) {
      val weight = SessionProjectionWeight().weigh(cacheKey, projection)
      if (weight > 67_108_864L) {
        oversizedProjectionReported = true
        LOG.warn(
          "[AIR_SESSION_RESTORE] rich projection above the strong cache budget: " +
            "thread=$id, weightBytes=$weight, budgetBytes=67108864; " +
            "a soft reference retains the projection when no active handle holds it"
        )
      }
    }
    return projection
  }

  /**
   * Falls back to a synchronous full replay when no tier holds a projection.
   */
  fun projection(): SessionProjection =
    cachedProjection ?: restoreProjection()

  /**
   * Replays from the start up to the current log size and installs the result.
   */
  fun restoreProjection(): SessionProjection {
    LOG.warn("[AIR_SESSION_RESTORE] output access replays the log under the session lock: thread=$id")
    val boundary = storage.size()
    return installReplay(replayPrefix(boundary, projectionVersion, "output-access-rich-projection"), boundary)
  }

  /**
   * When the restored cursor already knows this output's subject, the output store is given an
   * empty projection instead of a real one.
   */
  private fun outputProjection(envelope: SessionEventEnvelope): SessionProjection {
    val subject = OutputSubject.from(envelope)
    return if (outputCursorRestored && subject != null && subject in outputCursor.refs) {
      SessionProjection.empty(id)
    }
    else {
      outputProjection()
    }
  }

  /**
   * Until a cursor has been restored, a cached projection is not enough: a replay is forced so
   * outputCursor is rebuilt.
   */
  private fun outputProjection(): SessionProjection =
    if (outputCursorRestored) projection() else restoreProjection()

  /**
   * Writes all three tiers, so a retained handle sees every update.
   */
  private fun cacheProjection(projection: SessionProjection) {
    projectionHandle?.get()?.retainedProjection = projection
    softProjection = SoftReference(projection)
    projectionCache.put(cacheKey, projection)
  }

  fun evictStrongProjection() {
    projectionCache.invalidate(cacheKey)
  }

  // Drops both the strong cache entry and the soft reference.
  @TestOnly
  fun evictUnretainedProjection() {
    evictStrongProjection()
    softProjection?.clear()
  }

  /**
   * Called for its side effect of making sure outputCursor has been restored before the inline
   * output is read.
   */
  fun readInlineOutput(ref: SessionOutputRef, request: SessionOutputReadRequest): SessionOutputPage? {
    outputProjection()
    return outputCursor.inlineOutputs.read(eventsFile, ref, request)
  }

  /**
   * The version bump makes any pending load or migration discard its result. All three tiers are
   * cleared, and the cursor is marked as not restored.
   */
  fun invalidateProjection() {
    projectionVersion++
    outputCursorRestored = false
    projectionHandle?.get()?.retainedProjection = null
    evictStrongProjection()
    softProjection = null
  }

  /**
   * Returns null without replaying when the events file does not exist.
   */
  fun loadListProjection(purpose: String): SessionProjection? {
    listProjection?.let { return it }
    if (!Files.exists(eventsFile)) {
      return null
    }
    val projection = replayListProjection(purpose)
    listProjection = projection
    return projection
  }

  /**
   * Replays the full log with the list reducer, then applies the stored provider timestamp.
   */
  private fun replayListProjection(purpose: String): SessionProjection =
    SessionProjectionReducer.finishReplay(
      storage.replay(
        purpose = purpose,
        initial = { SessionProjection.empty(id) },
        accept = { state, envelope, _ -> listReducer.reduce(state, envelope.toSessionEvent()) },
      ),
    ).withStoredProviderUpdatedAt()

  /**
   * With lastSeq 5, seq 6 is reduced incrementally. Seq 5, or a missing projection while tracked,
   * triggers a full replay, which already includes the event just appended.
   */
  private fun advanceListProjection(envelope: SessionEventEnvelope, tracked: Boolean) {
    listProjection = when {
      listProjection == null && !tracked -> null
      listProjection != null && envelope.seq > listProjection!!.lastSeq -> listReducer.reduce(listProjection!!, envelope.toSessionEvent())
      else -> replayListProjection("list-projection-event")
    }
  }

  /**
   * The timestamp is recorded before cleanup runs, so a failing cleanup waits a full interval
   * before trying again. With a last run at 1000 ms, the next run happens at 86 401 000 ms or
   * later.
   */
  fun maybeCleanupOutputs(timestamp: Long) {
    val lastRunAt = lastOutputCleanupAt
    if (lastRunAt == null || timestamp - lastRunAt >= OUTPUT_CLEANUP_INTERVAL.toMillis()) {
      lastOutputCleanupAt = timestamp
      try {
        cleanupOutputs(timestamp)
      }
      catch (e: Throwable) {
        rethrowControlFlowException(e)
        LOG.warn("Failed to clean up session outputs for thread '$id'", e)
      }
      return
    }
  }

  /**
   * The returned paths are what writeBundle packs into the bundle. With no outputs directory,
   * nothing is cleaned and the list is empty.
   */
  fun cleanupOutputs(timestamp: Long): List<Path> =
    if (Files.isDirectory(outputsDirectory)) {
      outputs.cleanup(id, outputProjection(), outputCursor, timestamp)
    }
    else {
      emptyList()
    }

  /**
   * Unlike maybeCleanupOutputs, failures propagate here, and the timestamp is recorded only after
   * a successful cleanup.
   */
  fun cleanupOutputsNow(timestamp: Long) {
    cleanupOutputs(timestamp)
    lastOutputCleanupAt = timestamp
  }

  /**
   * Cleans up first so only retained outputs are bundled, and forces the output store before
   * writing the archive. Returns false when there is no log to bundle.
   */
  fun writeBundle(manifest: SessionBundleManifest, output: OutputStream, timestamp: Long): Boolean {
    if (!Files.exists(eventsFile)) {
      return false
    }
    val outputFiles = cleanupOutputs(timestamp)
    outputs.force(id)
    SessionBundleZip.write(
      eventsFile = eventsFile,
      attachmentsDir = eventsFile.parent.resolve("attachments"),
      outputFiles = outputFiles,
      manifest = manifest,
      output = output,
    )
    return true
  }

  // Files are written with CREATE_NEW; if any write fails, the files written so far are removed together.
  fun persistImportedAttachments(attachments: Map<String, ByteArray>): Map<String, Path> {
    if (attachments.isEmpty()) {
      return emptyMap()
    }
    val directory = eventsFile.parent.resolve("attachments")
    val written = ArrayList<Path>(attachments.size)
    val result = LinkedHashMap<String, Path>()
    try {
      Files.createDirectories(directory)
      for ((fileName, content) in attachments) {
        // Normalizing and then checking the parent rejects names that leave the directory or nest
        // in it. "../x" resolves outside and "a/b" has the parent attachments/a, so both fail the
        // require.
        val target = directory.resolve(fileName).normalize()
        require(target.parent == directory) { "Invalid session attachment name: $fileName" }
        Files.write(target, content, StandardOpenOption.CREATE_NEW)
        written += target
        result[fileName] = target.toAbsolutePath().normalize()
      }
      return result
    }
    catch (error: Throwable) {
      for (file in written) {
        Files.deleteIfExists(file)
      }
      // If the directory still holds other files, the delete throws, and runCatching swallows that
      // failure.
      runCatching { Files.deleteIfExists(directory) }
      throw error
    }
  }

  fun persistImportedOutputs(imported: Map<String, ByteArray>) {
    outputs.persistImportedOutputs(id, imported)
  }

  /**
   * Marks outputs as just handled, so the throttled cleanup waits a full interval after an import.
   */
  fun markOutputsImported(timestamp: Long) {
    lastOutputCleanupAt = timestamp
  }

  /**
   * The thread id comes from the envelope, and the JSON encoding is deferred until a store invokes
   * encodedEvent.
   */
  private fun toDerivedStateEvent(envelope: SessionEventEnvelope): StructuredSessionDerivedStateEvent =
    StructuredSessionDerivedStateEvent(
      sessionId = LocalSessionId(envelope.threadId),
      type = envelope.type.name,
      sequence = envelope.seq,
      encodedEvent = {
        DERIVED_STATE_EVENT_JSON.encodeToString(
          SessionEventEnvelope.serializer(),
          envelope,
        )
      },
    )

  // Only user-authored prompts whose recording mode keeps the prompt timestamp qualify.
  private fun mayChangeSummaryOrderFacts(envelope: SessionEventEnvelope): Boolean =
    envelope.type == SessionEventType.MessageDelta &&
    envelope.source == EventSource.User &&
    envelope.toSessionEvent().payload.string("role") == "User" &&
    recordingMode(envelope.toSessionEvent().payload)?.suppressesUserPromptTimestamp != true

  /**
   * Returns the receiver unchanged when the summary has no stored timestamp or the thread already
   * carries it.
   */
  private fun SessionProjection.withStoredProviderUpdatedAt(): SessionProjection {
    val storedAt = summary.current().providerUpdatedAt ?: return this
    return if (thread.providerUpdatedAt == storedAt) {
      this
    }
    else {
      copy(thread = thread.copy(providerUpdatedAt = storedAt))
    }
  }

  private companion object {
    private val LOG = logger<SessionProjectionState>()

    /**
     * Defaults are encoded so derived-state stores see every field; unknown keys are ignored.
     */
    private val DERIVED_STATE_EVENT_JSON = Json {
      encodeDefaults = true
      ignoreUnknownKeys = true
    }

    /**
     * Minimum spacing between throttled cleanups in maybeCleanupOutputs.
     */
    private val OUTPUT_CLEANUP_INTERVAL = Duration.ofHours(24)
    /**
     * Event types whose diff statistics may need enrichment in advanceCachedProjection.
     */
    private val DIFF_TYPES = setOf(
      SessionEventType.DiffReady,
      SessionEventType.FileChangeDetected,
      SessionEventType.FileChangeApplied,
      SessionEventType.FileChangeProposed,
    )
    /**
     * Event types routed through the output store when persisted.
     */
    private val OUTPUT_TYPES = setOf(
      SessionEventType.CommandOutput,
      SessionEventType.ToolCallOutput,
    )
  }
}
