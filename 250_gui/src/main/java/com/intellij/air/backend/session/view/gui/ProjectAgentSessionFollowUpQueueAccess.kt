/*
 * Reads a session's follow-up queue state from the projection in its session log, and passes new
 * queue items to the app-level FollowUpDeliveryCoordinator service. Whether a follow-up goes out
 * at once is decided through the injected DeliveryRuntime, which is a ProjectDeliveryRuntime
 * unless another is given.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.FollowUpDelivery
import com.intellij.air.backend.session.api.SessionPromptRequest
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.getSessionId
import com.intellij.air.backend.session.log.getSessionLog
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueMutationResult
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptRequest
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync

internal class ProjectAgentSessionFollowUpQueueAccess(
  private val runtime: DeliveryRuntime = ProjectDeliveryRuntime(),
) : AgentSessionFollowUpQueueAccess {
  /**
   * A session counts as available only when its id is among the thread ids in the log's event
   * store.
   */
  override fun isAvailable(ref: SessionRef): Boolean =
    ref.getSessionLog().eventStore.threadIds().contains(ref.getSessionId())

  /**
   * Both live outbox items and tombstones are matched, so an id that now has only a tombstone
   * still counts as present.
   */
  override fun contains(ref: SessionRef, queueItemId: String): Boolean {
    val outbox = ref.getSessionLog().projection(ref.getSessionId()).followUpOutbox
    return outbox.items.any { it.id == queueItemId } ||
           outbox.tombstones.any { it.itemId == queueItemId }
  }

  override fun turnOriginAutomationId(ref: SessionRef): String? =
    ref.getSessionLog().projection(ref.getSessionId()).thread.lastUserPromptOriginAutomationId

  /**
   * True whenever a new turn can start. Otherwise only SendNow delivers at once, and only if a
   * target resolves and can steer. With no target, both delivery kinds wait.
   */
  override fun deliversNow(ref: SessionRef, delivery: FollowUpDelivery): Boolean =
    runtime.canStartTurn(ref) || (
      delivery == FollowUpDelivery.SendNow &&
      runtime.resolveTarget(ref)?.canSteer() == true
    )

  override suspend fun enqueue(
    ref: SessionRef,
    queueItemId: String,
    guiRequest: ThreadGuiSendPromptRequest,
    sessionRequest: SessionPromptRequest,
    delivery: FollowUpDelivery,
  ): ThreadGuiFollowUpQueueMutationResult? {
    // The coordinator is looked up on each call. The delivery kind only picks which enqueue method
    // runs, and both get the same arguments.
    val coordinator = ApplicationManager.getApplication().serviceAsync<FollowUpDeliveryCoordinator>()
    return when (delivery) {
      FollowUpDelivery.Automatic -> coordinator.enqueue(
        ref = ref,
        id = queueItemId,
        displayText = queueItemId,
        guiRequest = guiRequest,
        sessionRequest = sessionRequest,
      )
      FollowUpDelivery.SendNow -> coordinator.enqueueAndSendNow(
        ref = ref,
        id = queueItemId,
        displayText = queueItemId,
        guiRequest = guiRequest,
        sessionRequest = sessionRequest,
      )
    }
  }
}
