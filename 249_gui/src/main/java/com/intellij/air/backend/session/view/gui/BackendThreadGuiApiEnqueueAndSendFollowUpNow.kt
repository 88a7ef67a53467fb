/*
 * Forwards a GUI request to queue a follow-up prompt and send it at once. The operation id, queue
 * item id, request and expected revision are unpacked into the coordinator core's call.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.session.events.SessionPromptRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiEnqueueAndSendFollowUpNowRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueMutationResult

internal suspend fun BackendThreadGuiApi.enqueueAndSendFollowUpNow(
  session: SessionRef,
  queue: FollowUpDeliveryCoordinator,
  prompt: SessionPromptRequest,
  nowRequest: ThreadGuiEnqueueAndSendFollowUpNowRequest,
): ThreadGuiFollowUpQueueMutationResult {
  // Precondition: queue must be a FollowUpDeliveryCoordinatorCore, or this cast throws
  // ClassCastException.
  return (queue as FollowUpDeliveryCoordinatorCore).enqueueAndSendNow(
    session,
    nowRequest.operationId,
    nowRequest.queueItemId,
    nowRequest.request,
    prompt,
    nowRequest.expectedRevision,
  )
}
