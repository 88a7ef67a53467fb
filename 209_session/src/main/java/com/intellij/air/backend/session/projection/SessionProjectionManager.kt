/*
 * Keeps one session's projection in memory and pushes its updates to every live flow returned by
 * createEventFlow. Stored events arrive through EventListener: a single contiguous event is
 * reduced in place and published as a change, while batches, gaps, refreshes and forced reloads
 * re-read the log and publish a full snapshot. Alongside that, it follows the presentation
 * StateFlow of the runtime adapter bound to the projection, but only while subscribers exist. All
 * mutable state is guarded by `lock`. Adapter connection runs in coroutines outside the lock,
 * checked against `runtimeGeneration` so that stale work is dropped.
 */
package com.intellij.air.backend.session.projection

import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapter
import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapters
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.SessionRuntimePresentationState
import com.intellij.air.backend.session.log.SessionEventListener
import com.intellij.air.backend.session.log.getSessionLog
import com.intellij.air.backend.session.log.models.SessionEvent
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.backend.session.log.projection.SessionProjectionSnapshot
import com.intellij.air.backend.session.log.projection.SessionProjectionUpdate
import com.intellij.air.backend.session.projection.reducer.SessionProjectionReducer
import com.intellij.air.backend.session.projection.reducer.SessionTranscriptReducer

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

@ApiStatus.Internal
class SessionProjectionManager(
  private val session: SessionRef,
  parentScope: CoroutineScope,
) {
  private val lock = Any()
  /**
   * A child of the parent's Job, so cancelling the parent completes it and triggers shutdown; as a
   * supervisor, a failing collector or connect coroutine does not cancel its siblings.
   */
  private val managerJob = SupervisorJob(parentScope.coroutineContext[Job])
  private val scope = CoroutineScope(parentScope.coroutineContext + managerJob + Dispatchers.Default)
  /**
   * Guarded by `lock`; each channel belongs to one active createEventFlow collector.
   */
  private val subscribers = LinkedHashSet<SendChannel<SessionProjectionUpdate>>()
  /**
   * Atomic so shutdown can claim it exactly once before taking the lock; the other paths read it
   * under the lock.
   */
  private val closed = AtomicBoolean()
  private val eventMapper = SessionProjectionEventMapper(session)

  @Suppress("DEPRECATION")
  @ApiStatus.Internal
  val eventListener: EventListener = EventListener(this)

  /**
   * Loaded eagerly during construction, so the first snapshot never needs a lazy read.
   */
  private var current: SessionProjection = loadProjection()
  private var runtimeAdapter: AgentSessionRuntimeAdapter? = null
  private var runtimeInfo: SessionRuntimePresentationState? = null
  private var runtimeSource: StateFlow<SessionRuntimePresentationState>? = null
  private var runtimeJob: Job? = null
  // Bumped whenever runtime collection changes, so stale collectors and connections are ignored.
  private var runtimeGeneration = 0L
  /**
   * Incremented on every projection reload, reduction or runtime-info change, and stamped on each
   * snapshot or change sent.
   */
  private var deliveryRevision = 0L

  internal val eventScope: CoroutineScope
    get() = scope

  init {
    managerJob.invokeOnCompletion {
      shutdown()
    }
  }

  val snapshot: SessionProjectionSnapshot
    get() = synchronized(lock) { snapshotLocked() }

  /**
   * The initial snapshot is sent and the channel registered in the same locked block, so no
   * published update can fall between them. The UNLIMITED buffer fuses into the callbackFlow
   * channel, so trySend in publishLocked fails only once the channel is closed.
   */
  fun createEventFlow(): Flow<SessionProjectionUpdate> = callbackFlow {
    val connection = synchronized(lock) {
      if (closed.get()) {
        close()
        return@callbackFlow
      }
      // Only the subscriber that turns the manager from idle to active asks the adapter to
      // connect.
      val wasInactive = subscribers.isEmpty()
      refreshRuntimeOwnerLocked(publishRuntime = true)
      trySend(SessionProjectionUpdate.Snapshot(snapshotLocked()))
      subscribers.add(channel)
      startRuntimeCollectionLocked()
      runtimeConnectionLocked().takeIf { wasInactive }
    }
    connectRuntime(connection)
    awaitClose {
      synchronized(lock) {
        subscribers.remove(channel)
        // When the last subscriber leaves, runtime collection stops; the adapter is then only
        // re-resolved by the next subscriber.
        if (subscribers.isEmpty()) stopRuntimeCollectionLocked()
      }
    }
  }.buffer(Channel.UNLIMITED)

  @Suppress("DEPRECATION")
  @ApiStatus.Internal
  class EventListener(val manager: SessionProjectionManager) : SessionEventListener {
    override fun onEvents(
      events: List<SessionEvent>,
      requiresAuthoritativeReload: Boolean,
    ) {
      // Only a single event can be applied incrementally; any batch takes the full-reload path.
      if (events.size == 1) {
        manager.applyStoredEvent(events.single(), requiresAuthoritativeReload)
      }
      else {
        manager.applyStoredEvents(events)
      }
    }

    override fun refresh() {
      manager.refresh()
    }
  }

  private fun applyStoredEvent(event: SessionEvent, requiresAuthoritativeReload: Boolean) {
    val connection = synchronized(lock) {
      if (closed.get()) return
      require(event.threadId == session.localSessionId.value) {
        "A session projection manager cannot change its session id"
      }
      // These base sequences are captured before reduction, so the change describes the state each
      // subscriber should already hold. For example, with lastSeq 41 an event with seq 42 is
      // reduced, while seq 44 forces a reload and a snapshot.
      val rootBaseSeq = current.lastSeq
      val contiguous = event.seq == rootBaseSeq + 1
      // Falls back to the root sequence when the event names no subagent or names one not yet
      // known.
      val ownerBaseSeq = event.payload.string("subagentSessionId")
        ?.let { current.subagents[it]?.projection?.lastSeq ?: rootBaseSeq }
        ?: rootBaseSeq
      // The explicit parent key wins; otherwise the parent recorded for the owning subagent is
      // used.
      val parentId = event.payload.string("parentSubagentSessionId")
        ?: event.payload.string("subagentSessionId")?.let { current.subagents[it]?.parentId }
      val parentBaseSeq = parentId?.let { current.subagents[it]?.projection?.lastSeq }
      current = if (requiresAuthoritativeReload || !contiguous) {
        loadProjection()
      }
      else {
        SessionProjectionReducer.reduce(current, event)
      }
      deliveryRevision += 1
      // Non-null only when the runtime binding now resolves to a different adapter or source and
      // someone is listening.
      val adapterToConnect = if (subscribers.isNotEmpty()) refreshRuntimeOwnerLocked(publishRuntime = false) else null
      // The last check covers a reducer that did not advance lastSeq to the event's seq;
      // subscribers then get a snapshot instead of a change they could not apply.
      if (requiresAuthoritativeReload || !contiguous || current.lastSeq != event.seq) {
        publishSnapshotsLocked()
      }
      else {
        publishChangeLocked(event, rootBaseSeq, ownerBaseSeq, parentBaseSeq)
      }
      adapterToConnect?.let { runtimeConnectionLocked() }
    }
    connectRuntime(connection)
  }

  private fun applyStoredEvents(events: List<SessionEvent>) {
    if (events.isEmpty()) return
    val connection = synchronized(lock) {
      if (closed.get()) return
      require(events.all { it.threadId == session.localSessionId.value }) {
        "A session projection manager cannot change its session id"
      }
      current = loadProjection()
      deliveryRevision += 1
      val adapterToConnect = if (subscribers.isNotEmpty()) refreshRuntimeOwnerLocked(publishRuntime = false) else null
      publishSnapshotsLocked()
      adapterToConnect?.let { runtimeConnectionLocked() }
    }
    connectRuntime(connection)
  }

  private fun refresh() {
    val connection = synchronized(lock) {
      if (closed.get()) return
      current = loadProjection()
      deliveryRevision += 1
      val adapterToConnect = if (subscribers.isNotEmpty()) refreshRuntimeOwnerLocked(publishRuntime = false) else null
      publishSnapshotsLocked()
      adapterToConnect?.let { runtimeConnectionLocked() }
    }
    connectRuntime(connection)
  }

  @TestOnly
  internal fun updateRuntime(value: SessionRuntimePresentationState?) {
    synchronized(lock) {
      if (!closed.get()) publishRuntimeLocked(value)
    }
  }

  private fun shutdown() {
    // Only the first caller proceeds. Closing the channels ends every createEventFlow collector.
    if (!closed.compareAndSet(false, true)) return
    synchronized(lock) {
      subscribers.forEach { it.close() }
      subscribers.clear()
    }
  }

  private fun snapshotLocked(): SessionProjectionSnapshot =
    eventMapper.snapshot(current, runtimeInfo, deliveryRevision)

  private fun publishLocked(update: SessionProjectionUpdate) {
    // trySend on the unlimited channel fails only when it is closed, so this also prunes departed
    // subscribers.
    subscribers.removeIf { channel -> channel.trySend(update).isFailure }
  }

  private fun publishSnapshotsLocked() {
    if (subscribers.isEmpty()) return
    publishLocked(SessionProjectionUpdate.Snapshot(snapshotLocked()))
  }

  private fun publishChangeLocked(
    event: SessionEvent,
    rootBaseSeq: Long,
    ownerBaseSeq: Long,
    parentBaseSeq: Long?,
  ) {
    if (subscribers.isEmpty()) return
    publishLocked(eventMapper.change(current, event, rootBaseSeq, ownerBaseSeq, parentBaseSeq, runtimeInfo, deliveryRevision))
  }

  /**
   * The adapter is resolved from the binding's launch target and compared by identity with its
   * source. On a change it bumps the generation, drops the old collector, takes the new source's
   * current value and restarts collection, returning the adapter to connect if anyone listens.
   * Without a change it returns the adapter only when publishRuntime is set, no collector runs and
   * the agent just went from disabled to enabled.
   */
  private fun refreshRuntimeOwnerLocked(publishRuntime: Boolean): AgentSessionRuntimeAdapter? {
    val launchId = current.runtimeBinding?.launchTargetId
    val adapter = launchId?.let { AgentSessionRuntimeAdapters.resolvedOrNull(it) }
    val source = adapter?.presentationState(session)
    if (runtimeAdapter !== adapter || runtimeSource !== source) {
      runtimeGeneration += 1
      runtimeJob?.cancel()
      runtimeJob = null
      runtimeAdapter = adapter
      runtimeSource = source
      if (publishRuntime) publishRuntimeLocked(source?.value) else runtimeInfo = source?.value
      startRuntimeCollectionLocked()
      return adapter.takeIf { subscribers.isNotEmpty() }
    }
    val reconnect = publishRuntime && runtimeJob == null && publishRuntimeLocked(source?.value)
    return if (reconnect && subscribers.isNotEmpty()) adapter else null
  }

  private fun startRuntimeCollectionLocked() {
    val source = runtimeSource ?: return
    if (subscribers.isEmpty() || runtimeJob != null) return
    // The generation is bumped again so any connection built for the previous collector becomes
    // stale.
    val generation = runtimeGeneration + 1
    runtimeGeneration = generation
    // UNDISPATCHED delivers the StateFlow's current value on this thread while the lock is still
    // held; JVM monitors are reentrant, so updateRuntime's synchronized block does not deadlock.
    runtimeJob = scope.launch(start = CoroutineStart.UNDISPATCHED) {
      source.collect { value ->
        updateRuntime(source, generation, value)
      }
    }
  }

  private fun updateRuntime(
    source: StateFlow<SessionRuntimePresentationState>,
    generation: Long,
    value: SessionRuntimePresentationState?,
  ) {
    val connection = synchronized(lock) {
      // Drops values from a collector whose source was replaced or whose generation was
      // superseded.
      if (closed.get() || runtimeSource !== source || runtimeGeneration != generation) return
      val reconnect = publishRuntimeLocked(value)
      if (reconnect) runtimeConnectionLocked() else null
    }
    connectRuntime(connection)
  }

  private fun publishRuntimeLocked(value: SessionRuntimePresentationState?): Boolean {
    // Equal values are ignored, so repeated StateFlow values publish nothing and do not bump the
    // revision.
    if (runtimeInfo == value) return false
    val previous = runtimeInfo
    // True only for a non-null disabled to non-null enabled transition; for example, null to
    // enabled does not reconnect.
    val reconnect = previous != null && previous.isAgentDisabled && value != null && !value.isAgentDisabled
    runtimeInfo = value
    deliveryRevision += 1
    if (subscribers.isNotEmpty()) {
      publishLocked(eventMapper.runtimeInfoChange(current, value, deliveryRevision))
    }
    return reconnect
  }

  private fun stopRuntimeCollectionLocked() {
    runtimeGeneration += 1
    runtimeJob?.cancel()
    runtimeJob = null
  }

  private fun runtimeConnectionLocked(): RuntimeConnection? =
    runtimeAdapter?.let { RuntimeConnection(it, runtimeGeneration) }

  /**
   * Connection runs on `scope`, outside the lock, and is re-validated first because subscribers,
   * adapter or generation may change before it starts.
   */
  private fun connectRuntime(connection: RuntimeConnection?) {
    if (connection == null) return
    scope.launch {
      val isCurrent = synchronized(lock) { isCurrentConnectionLocked(connection) }
      if (!isCurrent) return@launch
      connection.adapter.connectOnRestore(session)
      // Re-resolves the owner after connecting; if the adapter changed meanwhile, this chains a
      // connection for the new one.
      refreshRuntimeOwner(connection)
    }
  }

  private fun refreshRuntimeOwner(connection: RuntimeConnection) {
    val next = synchronized(lock) {
      if (!isCurrentConnectionLocked(connection)) return
      refreshRuntimeOwnerLocked(publishRuntime = true)?.let { adapter ->
        RuntimeConnection(adapter, runtimeGeneration)
      }
    }
    connectRuntime(next)
  }

  /**
   * A connection is stale once the manager is closed, has no subscribers, holds a different
   * adapter or has moved to another generation.
   */
  private fun isCurrentConnectionLocked(connection: RuntimeConnection): Boolean =
    !closed.get() &&
      subscribers.isNotEmpty() &&
      runtimeAdapter === connection.adapter &&
      runtimeGeneration == connection.generation

  private fun loadProjection(): SessionProjection {
    val threadId = SessionId(session.localSessionId.value)
    // Read under a fixed owner id, then passed through SessionTranscriptReducer.detached before
    // being stored in `current`.
    return getSessionLog(session).projection(threadId, ownerId = "session-projection-manager")
      .let(SessionTranscriptReducer::detached)
  }
}
