/*
 * Keeps a local copy of a follow-up prompt queue and sends every change to it through a transport,
 * using optimistic concurrency. Each public mutator builds a request from an operation id and the
 * current snapshot version, then goes through mutate. One Mutex serializes all mutations and
 * refresh. The snapshot returned by each transport call replaces the local one, and a
 * stale-revision error triggers a retry with the newer version. Send-now operations also check
 * canSendNow before each attempt.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

import com.intellij.air.shared.session.view.gui.ThreadGuiEnqueueAndSendFollowUpNowRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiEnqueueFollowUpRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueError
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueMutationResult
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueSnapshot
import com.intellij.air.shared.session.view.gui.ThreadGuiRemoveFollowUpRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiReorderFollowUpsRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiSendFollowUpNowRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiSetFollowUpQueuePausedRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiUpdateFollowUpRequest
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class AirFollowUpQueueState(
  private val transport: AirFollowUpQueueTransport,
  private val canSendNow: StateFlow<Boolean> = ALWAYS_CAN_SEND_NOW,
) {
  private val mutationLock = Mutex()
  /**
   * Starts at version 0 until refresh or the first mutation replaces it, and this version is what
   * each request sends as its expected revision.
   */
  private val mutableSnapshot = MutableStateFlow(ThreadGuiFollowUpQueueSnapshot(0))
  val snapshot: StateFlow<ThreadGuiFollowUpQueueSnapshot> = mutableSnapshot.asStateFlow()

  suspend fun refresh() {
    mutationLock.withLock {
      mutableSnapshot.value = transport.get()
    }
  }

  suspend fun enqueue(request: ThreadGuiSendPromptRequest): Boolean {
    // The item id is created once, outside mutate, so every stale-revision retry enqueues the same
    // item id, while each attempt gets a fresh operation id.
    val itemId = itemId()
    return mutate { operationId, expectedRevision ->
      transport.enqueue(ThreadGuiEnqueueFollowUpRequest(operationId, itemId, request, expectedRevision))
    }
  }

  suspend fun enqueueAndSendNow(request: ThreadGuiSendPromptRequest): Boolean {
    val itemId = itemId()
    // The gate is checked before every attempt, so if canSendNow turns false between retries, this
    // returns false without calling the transport again.
    return mutate(canMutate = { canSendNow.value }) { operationId, expectedRevision ->
      transport.enqueueAndSendNow(ThreadGuiEnqueueAndSendFollowUpNowRequest(operationId, itemId, request, expectedRevision))
    }
  }

  suspend fun update(queueItemId: String, request: ThreadGuiSendPromptRequest): Boolean =
    mutate { operationId, expectedRevision ->
      transport.update(ThreadGuiUpdateFollowUpRequest(operationId, queueItemId, request, expectedRevision))
    }

  suspend fun remove(queueItemId: String): Boolean =
    mutate { operationId, expectedRevision ->
      transport.remove(ThreadGuiRemoveFollowUpRequest(operationId, queueItemId, expectedRevision))
    }

  suspend fun reorder(orderedIds: List<String>): Boolean =
    mutate { operationId, expectedRevision ->
      transport.reorder(ThreadGuiReorderFollowUpsRequest(operationId, orderedIds, expectedRevision))
    }

  suspend fun setPaused(isPaused: Boolean): Boolean =
    mutate { operationId, expectedRevision ->
      transport.setPaused(ThreadGuiSetFollowUpQueuePausedRequest(operationId, isPaused, expectedRevision))
    }

  suspend fun sendNow(queueItemId: String): Boolean =
    mutate(canMutate = { canSendNow.value }) { operationId, expectedRevision ->
      transport.sendNow(ThreadGuiSendFollowUpNowRequest(operationId, queueItemId, expectedRevision))
    }

  // Retries the action with the latest known revision while the transport reports a stale revision.
  private suspend fun mutate(
    canMutate: () -> Boolean = { true },
    action: suspend (String, Long) -> ThreadGuiFollowUpQueueMutationResult,
  ): Boolean = mutationLock.withLock {
    // If all four attempts report StaleRevision, the loop ends and the method returns false.
    repeat(MAX_STALE_REVISION_ATTEMPTS) {
      if (!canMutate()) return@withLock false
      val result = action(operationId(), mutableSnapshot.value.version)
      // The snapshot is stored even on failure, so the next attempt and the UI see the server's
      // latest version.
      mutableSnapshot.value = result.snapshot
      if (result.error == ThreadGuiFollowUpQueueError.StaleRevision) {
        return@repeat
      }
      // Any result other than a stale revision ends the loop, including a different error, which
      // returns its success flag.
      return@withLock result.success
    }
    false
  }

  private fun operationId(): String = UUID.randomUUID().toString()

  private fun itemId(): String = UUID.randomUUID().toString()

  private companion object {
    const val MAX_STALE_REVISION_ATTEMPTS = 4
    val ALWAYS_CAN_SEND_NOW: StateFlow<Boolean> = MutableStateFlow(true)
  }
}
