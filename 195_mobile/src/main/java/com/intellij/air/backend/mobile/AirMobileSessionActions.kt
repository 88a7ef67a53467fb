package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpDraftDisposal
import com.intellij.air.backend.mobile.ahp.AirAhpPendingWrite
import com.intellij.air.backend.mobile.ahp.AirAhpSessionControls
import com.intellij.air.backend.session.api.SessionPromptAdmissionResult
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.launch.AgentThreadMobileAgentOffer
import com.intellij.air.shared.prompt.AgentPromptSubmittedContextItem
import com.intellij.air.shared.session.events.SessionPromptRequest
import com.microsoft.agenthostprotocol.generated.PendingMessageKind

import kotlinx.coroutines.flow.Flow

/**
 * Session actions the mobile backend performs on behalf of a device.
 */
public interface AirMobileSessionActions : AirAhpSessionControls {
  /**
   * The agents a new session can be started on.
   */
  public fun mobileAgentOffers(): List<AgentThreadMobileAgentOffer>

  /**
   * Emits the current [mobileAgentOffers] whenever they change.
   */
  public fun mobileAgentOfferUpdates(): Flow<List<AgentThreadMobileAgentOffer>>

  /**
   * Creates a session for [target] on [requestedAgent], optionally as a [draft].
   */
  public suspend fun createSession(
    target: AirMobileProjectTarget,
    requestedAgent: String?,
    draft: Boolean,
  ): AirMobileCreateOutcome?

  /**
   * Disposes a draft session; [onDisposed] runs once it is gone.
   */
  public fun disposeDraft(ref: SessionRef, onDisposed: () -> Unit = {}): AirAhpDraftDisposal

  /**
   * The plan-mode choice of a draft, or null when [ref] is no longer a draft.
   */
  public fun draftPlanOf(ref: SessionRef): Boolean?

  /**
   * Stores the plan-mode choice of a draft; false when [ref] is no longer a draft.
   */
  public fun setDraftPlan(ref: SessionRef, enabled: Boolean): Boolean

  /**
   * Whether the session behind [ref] can be reconnected.
   */
  public fun canReconnect(ref: SessionRef): Boolean

  /**
   * Reconnects the session behind [ref] when it is restored.
   */
  public fun connectOnRestore(ref: SessionRef)

  /**
   * Whether a live runtime currently owns [ref].
   */
  public fun hasLiveRuntime(ref: SessionRef): Boolean

  /**
   * Sends [request] with its [attachments] into the session behind [ref].
   */
  public suspend fun sendPrompt(
    ref: SessionRef,
    request: SessionPromptRequest,
    attachments: List<AgentPromptSubmittedContextItem> = emptyList(),
  ): SessionPromptAdmissionResult?

  public suspend fun setPendingMessage(
    ref: SessionRef,
    kind: PendingMessageKind,
    pendingId: String,
    request: SessionPromptRequest,
  ): AirAhpPendingWrite = AirAhpPendingWrite.NO_QUEUE

  /**
   * Like setPendingMessage, this defaults to NO_QUEUE, so an implementation that keeps no pending
   * queue need not override it.
   */
  public suspend fun removePendingMessage(
    ref: SessionRef,
    kind: PendingMessageKind,
    pendingId: String,
  ): AirAhpPendingWrite = AirAhpPendingWrite.NO_QUEUE

  /**
   * Also answers NO_QUEUE unless an implementation overrides it.
   */
  public suspend fun reorderQueuedMessages(
    ref: SessionRef,
    order: List<String>,
  ): AirAhpPendingWrite = AirAhpPendingWrite.NO_QUEUE
}
