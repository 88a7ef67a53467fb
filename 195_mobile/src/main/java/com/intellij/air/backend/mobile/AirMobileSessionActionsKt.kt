/*
 * Supplies helpers for the mobile session actions. It reads the new-session agent offers from the
 * application's launch resolver service and maps the protocol's pending-message kind onto the
 * device kind. It also turns a follow-up queue mutation result into the pending write sent to a
 * device, choosing a refusal reason from the error and, for some errors, from the kind.
 */
@file:JvmName("AirMobileSessionActionsKt")

package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpPendingWrite
import com.intellij.air.backend.session.launch.AgentThreadMobileAgentOffer
import com.intellij.air.backend.session.launch.AgentThreadMobileLaunchResolver
import com.intellij.air.backend.session.view.gui.DevicePendingKind
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueError
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueMutationResult
import com.intellij.openapi.components.service
import com.microsoft.agenthostprotocol.generated.PendingMessageKind

/**
 * The new-session agent offers of the application's [AgentThreadMobileLaunchResolver] service.
 */
internal fun resolveMobileAgentOffers(): List<AgentThreadMobileAgentOffer> =
  service<AgentThreadMobileLaunchResolver>().listMobileNewSessionAgents()

/**
 * Maps the protocol's pending kind to the device pending kind.
 */
internal fun PendingMessageKind.toDeviceKind(): DevicePendingKind = when (this) {
  // The when has no else branch, so a newly added protocol kind stops compilation until it is
  // mapped here.
  PendingMessageKind.STEERING -> DevicePendingKind.STEERING
  PendingMessageKind.QUEUED -> DevicePendingKind.QUEUED
}

/**
 * Success becomes Applied with an empty list, and any failure becomes Refused with a reason for
 * the device; for example, NotFound on a QUEUED write gives "no pending queued message has this
 * id".
 */
public fun pendingWriteOf(kind: PendingMessageKind, result: ThreadGuiFollowUpQueueMutationResult): AirAhpPendingWrite = when {
  result.success -> AirAhpPendingWrite.Applied(emptyList())
  else -> AirAhpPendingWrite.Refused(
    when (result.error) {
      // Both errors mean the device wrote against a queue state that no longer holds, so they
      // share one reason.
      ThreadGuiFollowUpQueueError.StaleRevision, ThreadGuiFollowUpQueueError.InvalidOrder -> "the queue changed while the device wrote to it"
      ThreadGuiFollowUpQueueError.DuplicateId -> when (kind) {
        PendingMessageKind.STEERING -> "a pending queued message already has this id"
        PendingMessageKind.QUEUED -> "a pending steering message already has this id"
      }
      // The reason names the kind the device tried to change.
      ThreadGuiFollowUpQueueError.NotFound -> when (kind) {
        PendingMessageKind.STEERING -> "no pending steering message has this id"
        PendingMessageKind.QUEUED -> "no pending queued message has this id"
      }
      ThreadGuiFollowUpQueueError.NoLaterItem -> "no later queued message follows this one"
      ThreadGuiFollowUpQueueError.BlankText -> "an empty pending message has nothing to run"
      ThreadGuiFollowUpQueueError.PayloadTooLarge -> "the message is longer than the queue takes"
      ThreadGuiFollowUpQueueError.QueueFull -> "the queue is full"
      ThreadGuiFollowUpQueueError.CommandUnavailable -> "the agent no longer lists the command of the message"
      ThreadGuiFollowUpQueueError.MergedCommand -> "a command applies only at the start of a message"
      // A failed result with a null error falls here with the delivery errors, so a failure
      // without a cause reads as an ended session.
      ThreadGuiFollowUpQueueError.DeliveryFailed, ThreadGuiFollowUpQueueError.NoDeliveryRoute, null -> "this session takes no pending message now: it has ended"
    },
  )
}
