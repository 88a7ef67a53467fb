/*
 * Delivers a thread view surface's pending prompt to its provider, records the outcome on the
 * surface's delivery ticket, and schedules backoff retries after failures. Surface records live in
 * one map guarded by a lock. deliverPendingPrompt takes a snapshot under the lock, dispatches
 * outside it, then re-reads under the lock and applies the result only if the same ticket is still
 * current. Retries run in the service's coroutine scope and re-enter deliverPendingPrompt through
 * onSurfaceLoop, which recoverPromptDelivery also uses for the same surface key.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.backend.prompt.api.AgentInitialMessageProviderDispatchRequest
import com.intellij.air.backend.session.launch.AgentPromptLaunchSupports
import com.intellij.air.backend.session.runtime.service.toLegacySourceProjectPath
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentThreadViewPromptDeliveryRecoveryRequest
import com.intellij.air.shared.session.AgentThreadViewPromptDeliveryRecoveryResult
import com.intellij.air.shared.session.AgentThreadViewPromptDeliveryStatus
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.AgentThreadViewSurfacePhase
import com.intellij.air.shared.session.toAgentThreadLaunchSettingsDto
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import java.util.LinkedHashMap
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.APP)
@ApiStatus.Internal
class AgentThreadViewSurfaceService internal constructor(
  private val coroutineScope: CoroutineScope,
  private val promptDeliveryRetryDelay: suspend (Duration) -> Unit = { delay(it) },
) {
  companion object {
    fun getInstance(): AgentThreadViewSurfaceService = ApplicationManager.getApplication().service<AgentThreadViewSurfaceService>()
  }

  // Guards surfaceRecords and the tickets stored in its records, and is held only around map reads
  // and writes, never while the provider is being called.
  private val lock = Any()
  private val surfaceRecords = LinkedHashMap<AgentThreadViewSurfaceKey, SurfaceRecord>()

  internal suspend fun deliverPendingPrompt(project: Project, surfaceKey: AgentThreadViewSurfaceKey) {
    val delivery = synchronized(lock) {
      val record = surfaceRecords[surfaceKey] ?: return
      val request = record.request ?: return
      val active = record.phase as? AgentThreadViewSurfacePhase.Active ?: return
      // A ticket qualifies if it is PENDING or still has automatic attempts left, and only while
      // its runtimeGeneration matches the active phase. This keeps a ticket from an earlier
      // runtime from being sent to a newer one.
      val ticket = record.promptDelivery
        ?.takeIf { ticket ->
          ticket.status == AgentThreadViewPromptDeliveryStatus.PENDING ||
          ticket.hasAutomaticAttemptsLeft()
        }
        ?.takeIf { ticket -> ticket.runtimeGeneration == active.runtimeGeneration }
        ?: return
      // If there is no record, no request, no Active phase or no qualifying ticket, the method
      // returns without dispatching anything.
      PendingPromptDelivery(request, ticket)
    } ?: return

    // providerError is null on success. A rejection by the provider becomes a fixed message, and a
    // thrown error becomes its message or, without one, its class simple name.
    val providerError = runCatching {
      val agentId = AgentId.fromOrNull(delivery.ticket.providerId)
        ?: throw IllegalStateException("Unknown prompt provider '${delivery.ticket.providerId}'")
      val launchSettings = delivery.request.descriptor.launchProfile?.toAgentThreadLaunchSettingsDto()
        ?: throw IllegalStateException("Missing exact launch profile for ${delivery.request.descriptor.threadIdentity}")
      // check throws IllegalStateException, which runCatching catches and records as a delivery
      // failure.
      check(launchSettings.agentId == agentId) {
        "Prompt provider '${delivery.ticket.providerId}' does not match launch route provider '${launchSettings.agentId}'"
      }
      val promptSupport = AgentPromptLaunchSupports.find(launchSettings.route)
        ?: throw IllegalStateException("Prompt provider '${delivery.ticket.providerId}' is unavailable")
      val dispatched = promptSupport.dispatchInitialMessageToProvider(
        AgentInitialMessageProviderDispatchRequest(
          project,
          delivery.request.descriptor.sessionWorkspaceId.toLegacySourceProjectPath(),
          delivery.ticket.threadId,
          delivery.ticket.message,
          delivery.ticket.mode,
          launchSettings,
        )
      )
      if (dispatched) null else "Provider rejected prompt delivery"
    }.getOrElse { error ->
      if (error is CancellationException) throw error
      LOG.warn("Failed to deliver acknowledged Thread View provider prompt ${delivery.ticket.deliveryId}", error)
      error.message ?: error.javaClass.simpleName
    }

    // Re-read the record, because the surface may have been closed or its ticket replaced while
    // dispatching. The outcome is applied only if the dispatched ticket is still current.
    val retryDelay = synchronized(lock) {
      val record = surfaceRecords[surfaceKey] ?: return
      val ticket = record.promptDelivery?.takeIf { it.deliveryId == delivery.ticket.deliveryId } ?: return
      // Success clears any earlier failure. Failure raises attempt by one, for example from 1 to
      // 2, so the backoff lookup below moves forward.
      val updated = if (providerError == null) {
        ticket.copy(status = AgentThreadViewPromptDeliveryStatus.DELIVERED, failure = null)
      } else {
        ticket.copy(
          status = AgentThreadViewPromptDeliveryStatus.FAILED,
          attempt = ticket.attempt + 1,
          failure = providerError,
        )
      }
      // The record is written only when the ticket actually changed.
      if (updated != ticket) replaceBackendPromptDeliveryLocked(record, updated)
      // The backoff entry is taken at index attempt - 1, so attempt 2 uses the entry at index 1.
      // An index outside the list gives null, and then no retry is scheduled.
      updated.takeIf { candidate -> candidate.hasAutomaticAttemptsLeft() }
        ?.let { candidate -> PROMPT_DELIVERY_RETRY_BACKOFF.getOrNull(candidate.attempt - 1) }
    }
    // The retry is scheduled after the lock is released.
    if (retryDelay != null) {
      schedulePromptDeliveryRetry(project, surfaceKey, retryDelay)
    }
  }

  private fun schedulePromptDeliveryRetry(project: Project, surfaceKey: AgentThreadViewSurfaceKey, delay: Duration) {
    // The retry runs in the service's scope, so it continues after the current caller has
    // returned.
    coroutineScope.launch {
      promptDeliveryRetryDelay(delay)
      // The surface may have been closed while waiting for the backoff.
      val shouldRetry = synchronized(lock) { surfaceRecords.containsKey(surfaceKey) }
      // The retry is skipped if the surface was removed or the project was disposed during the
      // wait.
      if (!shouldRetry || project.isDisposed) return@launch
      onSurfaceLoop(surfaceKey) {
        deliverPendingPrompt(project, surfaceKey)
      }
    }
  }

  suspend fun recoverPromptDelivery(
    project: Project,
    request: AgentThreadViewPromptDeliveryRecoveryRequest,
  ): AgentThreadViewPromptDeliveryRecoveryResult? {
    // Recovery is serialized on the same surface loop as the delivery retries.
    return onSurfaceLoop(request.surface.surfaceKey) {
      doRecoverPromptDelivery(project, request)
    }
  }

}
