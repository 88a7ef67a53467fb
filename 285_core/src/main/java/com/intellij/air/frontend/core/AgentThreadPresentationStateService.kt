/*
 * Keeps a client-side mirror of agent thread presentations keyed by session address, fed by a
 * subscription to the presentation API that init starts in the service scope. Each incoming
 * snapshot is rebuilt into a fresh insertion-ordered map and fork-capable set. replaceState then
 * diffs the new map against the current one, publishes it on state and emits a change set on
 * changes. Readers use state, snapshot or resolve, and the test helpers go through the same diff
 * path. In every writer the fork-capable set is updated before the presentation map.
 */
package com.intellij.air.frontend.core

import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.session.AgentThreadPresentationApi
import com.intellij.air.shared.session.AgentThreadPresentationSnapshotDto
import com.intellij.air.shared.threads.model.AgentThreadPresentation
import com.intellij.air.shared.threads.model.AgentThreadPresentationChangeSet
import com.intellij.openapi.components.Service
import fleet.rpc.client.durable
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

@Service
@ApiStatus.Internal
class AgentThreadPresentationStateService(
  serviceScope: CoroutineScope,
) {
  private val mutableState = MutableStateFlow<Map<AgentSessionAddress, AgentThreadPresentation>>(emptyMap())
  private val mutableForkCapableAddresses = MutableStateFlow<Set<AgentSessionAddress>>(emptySet())
  /**
   * tryEmit never suspends while fewer than 512 change sets are buffered for slow collectors. With
   * no collectors, change sets are not retained, so a late subscriber should read state first.
   */
  private val mutableChanges = MutableSharedFlow<AgentThreadPresentationChangeSet>(
    extraBufferCapacity = 512,
  )

  val state: StateFlow<Map<AgentSessionAddress, AgentThreadPresentation>> = mutableState.asStateFlow()
  val forkCapableAddresses: StateFlow<Set<AgentSessionAddress>> = mutableForkCapableAddresses.asStateFlow()
  val changes: SharedFlow<AgentThreadPresentationChangeSet> = mutableChanges.asSharedFlow()

  init {
    serviceScope.launch {
      // Collection starts only after the API resolves, so state stays empty until then.
      val presentationApi = awaitPresentationApi()
      durable {
        presentationApi.presentationState().collect { snapshot ->
          applySnapshot(snapshot)
        }
      }
    }
  }

  fun snapshot(): Map<AgentSessionAddress, AgentThreadPresentation> {
    return mutableState.value
  }

  fun resolve(address: AgentSessionAddress): AgentThreadPresentation? {
    return mutableState.value[address]
  }

  @TestOnly
  fun replaceForTests(
    presentationsByAddress: Map<AgentSessionAddress, AgentThreadPresentation>,
    forkCapableAddresses: Set<AgentSessionAddress> = emptySet(),
  ) {
    mutableForkCapableAddresses.value = linkedSetOf<AgentSessionAddress>().also { it.addAll(forkCapableAddresses) }
    replaceState(linkedMapOf<AgentSessionAddress, AgentThreadPresentation>().also { next ->
      next.putAll(presentationsByAddress)
    })
  }

  @TestOnly
  fun clearForTests() {
    mutableForkCapableAddresses.value = emptySet()
    replaceState(emptyMap())
  }

  @TestOnly
  fun applySnapshotForTests(snapshot: AgentThreadPresentationSnapshotDto) {
    applySnapshot(snapshot)
  }

  private fun applySnapshot(snapshot: AgentThreadPresentationSnapshotDto) {
    val next = linkedMapOf<AgentSessionAddress, AgentThreadPresentation>()
    val nextForkCapable = linkedSetOf<AgentSessionAddress>()
    snapshot.entries.forEach { entry ->
      val address = entry.address.toAddress() ?: return@forEach
      // For a duplicate address, the later entry's presentation wins, but the key keeps its first
      // insertion position.
      next[address] = entry.toPresentation()
      if (entry.canFork) {
        nextForkCapable.add(address)
      }
    }
    mutableForkCapableAddresses.value = nextForkCapable
    replaceState(next)
  }

  private fun replaceState(next: Map<AgentSessionAddress, AgentThreadPresentation>) {
    val current = mutableState.value
    // An identical snapshot publishes nothing and emits no change set.
    if (current == next) return

    // Example: current {A:p1, B:p2} and next {A:p1', C:p3} give changed {A, C} and removed {B}.
    val changedAddresses = next.keys.filterTo(linkedSetOf()) { address -> current[address] != next[address] }
    val removedAddresses = current.keys.filterTo(linkedSetOf()) { address -> address !in next }

    // State is assigned before the emit, so a changes collector that reads state sees the new map.
    mutableState.value = next
    mutableChanges.tryEmit(
      AgentThreadPresentationChangeSet(
        changedAddresses = changedAddresses,
        removedAddresses = removedAddresses,
      ),
    )
  }

  // Retries until the presentation API can be resolved; cancellation is propagated.
  private suspend fun awaitPresentationApi(): AgentThreadPresentationApi {
    while (true) {
      try {
        return AgentThreadPresentationApi.getInstance()
      }
      catch (cancellation: CancellationException) {
        throw cancellation
      }
      catch (e: RuntimeException) {
        delay(PRESENTATION_API_RESOLUTION_RETRY_DELAY)
      }
    }
  }
}
