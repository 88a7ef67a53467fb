/*
 * Callers of discover register interest in one target directory under a source and mode, and all
 * callers whose targets share a key share one PathState and one discovery. A new key joins a
 * pending set. The first caller that finds no drain running launches drain on the scope, which
 * keeps taking every pending key and passing those targets to the source in one call. handleEvent
 * merges the events from the source and pushes snapshots into each waiter's channel. A terminal
 * event settles the shared deferred, and discover streams snapshots to onProgress until its
 * channel closes, then ends with the terminal result.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionDescriptor
import com.intellij.air.backend.session.api.AgentSessionDescriptorDiscoverySource
import com.intellij.air.backend.session.api.AgentSessionDiscoveryEvent
import com.intellij.air.backend.session.api.AgentSessionDiscoveryMode
import com.intellij.air.backend.session.api.AgentSessionDiscoveryTarget
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.project.Project
import java.util.IdentityHashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

/**
 * Dedupes and asynchronously batches descriptor discovery by exact source and mode.
 *
 * All state mutations happen under [states]. Waiter callbacks and source calls run
 * outside the synchronized regions.
 */
internal class AgentSessionDiscoveryBatcher(
  private val scope: CoroutineScope,
) {
  /**
   * Keyed by identity, so equal but distinct source instances get separate state. The map also
   * serves as the lock for every mutation in this class.
   */
  private val states = IdentityHashMap<AgentSessionDescriptorDiscoverySource, MutableMap<AgentSessionDiscoveryMode, SourceState>>()

  suspend fun discover(
    source: AgentSessionDescriptorDiscoverySource,
    mode: AgentSessionDiscoveryMode,
    target: AgentSessionDiscoveryTarget,
    onProgress: suspend (List<AgentSessionDescriptor>) -> Unit,
  ): List<AgentSessionDescriptor> {
    // Two targets whose directories normalize to the same text and whose project is the same
    // instance give equal keys, so they share one PathState.
    val targetKey = DiscoveryTargetKey(target)
    val waiter = DiscoveryWaiter()
    val terminal: CompletableDeferred<DiscoveryTerminalResult>
    val shouldWaitForProgress: Boolean
    synchronized(states) {
      val state = stateFor(source, mode)
      // Only a key never seen before is queued. A key that is pending, in flight or finished gets
      // the caller attached to its existing PathState instead.
      val pathState = state.pathStatesByKey.getOrPut(targetKey) {
        state.pendingTargetKeys.add(targetKey)
        PathState(target)
      }
      terminal = pathState.terminal
      // This is read under the same lock that completePathState holds, so a waiter added here is
      // always closed later rather than missed.
      shouldWaitForProgress = !pathState.terminal.isCompleted
      if (shouldWaitForProgress) {
        pathState.waiters.add(waiter)
        val current = pathState.accumulatedDescriptors()
        if (current.isNotEmpty()) {
          // Replays what is already merged, so a late joiner first sees the current snapshot. The
          // channel is unlimited, so trySend does not fail for capacity.
          waiter.progress.trySend(current)
        }
        // The flag allows at most one drain per source and mode. Drain clears it under this lock
        // only once nothing is pending, so keys added during a running batch go into the next loop
        // pass.
        if (!state.drainRunning) {
          state.drainRunning = true
          scope.launch {
            drain(source, mode, state)
          }
        }
      }
    }

    // The PathState was already settled, so no waiter is registered and no drain is started. The
    // stored result is returned, because PathStates are never removed.
    if (!shouldWaitForProgress) {
      return terminal.await().getOrThrow()
    }

    try {
      // Each element is a full snapshot, not a delta. The loop ends when completePathState closes
      // the channel.
      for (descriptors in waiter.progress) {
        onProgress(descriptors)
      }
      return terminal.await().getOrThrow()
    }
    finally {
      // Runs also on cancellation or when onProgress throws, so later events stop sending to this
      // waiter. Closing an already closed channel does nothing.
      synchronized(states) {
        findState(source, mode)?.pathStatesByKey?.get(targetKey)?.waiters?.remove(waiter)
      }
      waiter.progress.close()
    }
  }

  private fun findState(
    source: AgentSessionDescriptorDiscoverySource,
    mode: AgentSessionDiscoveryMode,
  ): SourceState? {
    return states[source]?.get(mode)
  }

  private fun stateFor(
    source: AgentSessionDescriptorDiscoverySource,
    mode: AgentSessionDiscoveryMode,
  ): SourceState {
    // Creates the per-source and per-mode entries lazily on first use.
    return states.getOrPut(source) { LinkedHashMap() }.getOrPut(mode) { SourceState() }
  }

  private suspend fun drain(
    source: AgentSessionDescriptorDiscoverySource,
    mode: AgentSessionDiscoveryMode,
    state: SourceState,
  ) {
    // Gives other coroutines a chance to run and queue more targets before the first batch is
    // taken.
    yield()
    while (true) {
      val batch = synchronized(states) {
        // The empty check and the reset of the flag happen together under the lock, so a caller
        // can never see drainRunning true after drain has decided to stop.
        if (state.pendingTargetKeys.isEmpty()) {
          state.drainRunning = false
          return
        }
        // getValue cannot miss, since every pending key was added together with its PathState.
        state.pendingTargetKeys.map { key -> key to state.pathStatesByKey.getValue(key) }
          .also { state.pendingTargetKeys.clear() }
      }
      val startedAtMillis = System.currentTimeMillis()
      LOG.debug {
        "Session discovery batch started: source=${source.discoveryBatcherLogLabel()}, " +
        "mode=${mode.name}, directories=${batch.size}"
      }

      try {
        // The source runs outside the lock. Its callback re-enters handleEvent, which takes the
        // lock for each event.
        source.discoverSessions(mode, batch.map { it.second.target }) { event ->
          handleEvent(source, state, event)
        }
      }
      catch (throwable: Throwable) {
        rethrowControlFlowException(throwable)
        LOG.warn(
          "Session discovery batch failed: source=${source.discoveryBatcherLogLabel()}, " +
          "mode=${mode.name}, directories=${batch.size}, durationMs=${System.currentTimeMillis() - startedAtMillis}, " +
          "error=${throwable.javaClass.simpleName}: ${throwable.message}"
        )
        // Only paths that have no terminal result yet get this failure, so paths the source
        // completed before throwing keep their result. The loop then continues with the next
        // batch.
        completeUnfinishedBatch(batch, DiscoveryTerminalResult.Failed(throwable))
        continue
      }

      // When the source returns normally, any target it left without a terminal event is failed
      // with IllegalStateException, so its waiters do not hang.
      completeMissingTerminals(source, batch)
      val completedCount = batch.count { (_, pathState) ->
        pathState.terminalResult is DiscoveryTerminalResult.Completed
      }
      LOG.debug {
        "Session discovery batch finished: source=${source.discoveryBatcherLogLabel()}, mode=${mode.name}, " +
        "requestedDirectories=${batch.size}, completedDirectories=$completedCount, " +
        "durationMs=${System.currentTimeMillis() - startedAtMillis}"
      }
    }
  }

  private fun handleEvent(
    source: AgentSessionDescriptorDiscoverySource,
    state: SourceState,
    event: AgentSessionDiscoveryEvent,
  ) {
    val targetKey = DiscoveryTargetKey(event.target)
    synchronized(states) {
      // An event for an unknown target, or one after a terminal event, throws
      // IllegalStateException out of this callback.
      val pathState = checkNotNull(state.pathStatesByKey[targetKey]) {
        "Descriptor discovery source ${source.discoveryBatcherLogLabel()} emitted an event for " +
        "${event.directory} without a matching target"
      }
      check(!pathState.terminal.isCompleted) {
        "Descriptor discovery source ${source.discoveryBatcherLogLabel()} emitted an event after a terminal " +
        "event for ${event.directory}"
      }
      when (event) {
        is AgentSessionDiscoveryEvent.Progress -> {
          for (descriptor in event.sessions) {
            // A later descriptor with the same session id replaces the earlier one in its first
            // position. For example, Progress [A1, B] then Progress [A2] gives [A2, B].
            pathState.descriptorsBySessionId[descriptor.sessionId] = descriptor
          }
          val current = pathState.accumulatedDescriptors()
          pathState.waiters.forEach { waiter ->
            waiter.progress.trySend(current)
          }
        }
        is AgentSessionDiscoveryEvent.Completed -> {
          // The result is built from the merged descriptors gathered from earlier Progress events.
          completePathState(pathState, DiscoveryTerminalResult.Completed(pathState.accumulatedDescriptors()))
        }
        is AgentSessionDiscoveryEvent.Failed -> {
          completePathState(pathState, DiscoveryTerminalResult.Failed(event.error))
        }
      }
    }
  }

  private fun completeUnfinishedBatch(
    batch: List<Pair<DiscoveryTargetKey, PathState>>,
    result: DiscoveryTerminalResult,
  ) {
    synchronized(states) {
      for ((_, pathState) in batch) {
        if (!pathState.terminal.isCompleted) {
          completePathState(pathState, result)
        }
      }
    }
  }

  private fun completeMissingTerminals(
    source: AgentSessionDescriptorDiscoverySource,
    batch: List<Pair<DiscoveryTargetKey, PathState>>,
  ) {
    synchronized(states) {
      for ((_, pathState) in batch) {
        if (pathState.terminal.isCompleted) {
          continue
        }
        completePathState(
          pathState = pathState,
          result = DiscoveryTerminalResult.Failed(
            IllegalStateException(
              "Descriptor discovery source ${source.discoveryBatcherLogLabel()} returned without a terminal event " +
              "for ${pathState.target.directory}"
            )
          )
        )
      }
    }
  }

  private fun completePathState(
    pathState: PathState,
    result: DiscoveryTerminalResult,
  ) {
    // complete returns false if the deferred is already settled. Callers test isCompleted first,
    // so this check only guards against completing a path twice.
    check(pathState.terminal.complete(result)) {
      "Descriptor discovery path ${pathState.target.directory} already has a terminal result"
    }
    // Mirrors the deferred, so drain can count successes without awaiting.
    pathState.terminalResult = result
    // Closing each channel ends that waiter's loop in discover.
    pathState.waiters.forEach { waiter -> waiter.progress.close() }
    pathState.waiters.clear()
  }

  /**
   * Holds the state for one source and mode pair. pathStatesByKey only grows, and
   * pendingTargetKeys holds the keys not yet handed to the source.
   */
  private class SourceState {
    val pathStatesByKey = LinkedHashMap<DiscoveryTargetKey, PathState>()
    val pendingTargetKeys = LinkedHashSet<DiscoveryTargetKey>()
    var drainRunning = false
  }

  private class PathState(
    val target: AgentSessionDiscoveryTarget,
  ) {
    val descriptorsBySessionId = LinkedHashMap<AgentSessionId, AgentSessionDescriptor>()
    val terminal = CompletableDeferred<DiscoveryTerminalResult>()
    var terminalResult: DiscoveryTerminalResult? = null
    val waiters = ArrayList<DiscoveryWaiter>()

    /**
     * Returns a copy, so a snapshot already sent to waiters is not changed by later merges.
     */
    fun accumulatedDescriptors(): List<AgentSessionDescriptor> {
      return ArrayList(descriptorsBySessionId.values)
    }
  }

  private class DiscoveryWaiter {
    val progress = Channel<List<AgentSessionDescriptor>>(Channel.UNLIMITED)
  }

  private class DiscoveryTargetKey(
    target: AgentSessionDiscoveryTarget,
  ) {
    private val normalizedDirectory = normalizeAirPath(target.directory.toString())
    private val project: Project? = target.project

    override fun equals(other: Any?): Boolean {
      return other is DiscoveryTargetKey &&
             normalizedDirectory == other.normalizedDirectory &&
             project === other.project
    }

    override fun hashCode(): Int {
      // The identity hash matches the === test in equals. A null project adds 0, since
      // System.identityHashCode(null) is 0.
      return 31 * normalizedDirectory.hashCode() + System.identityHashCode(project)
    }
  }
}
