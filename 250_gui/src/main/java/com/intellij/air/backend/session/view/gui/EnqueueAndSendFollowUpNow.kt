/*
 * Handles a GUI request to queue a follow-up and send it at once. It resolves the follow-up
 * delivery coordinator through the suspending service lookup, then passes it the request's
 * operation and queue item ids, the raw request, a prompt built from it and the expected revision.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.session.view.gui.ThreadGuiEnqueueAndSendFollowUpNowRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueMutationResult
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx

internal suspend fun BackendThreadGuiApi.enqueueAndSendFollowUpNow(
  session: SessionRef,
  request: ThreadGuiEnqueueAndSendFollowUpNowRequest,
): ThreadGuiFollowUpQueueMutationResult {
  val application = ApplicationManager.getApplication() as ComponentManagerEx
  val coordinator = application.getServiceAsync(FollowUpDeliveryCoordinator::class.java)
  // The prompt conversion runs here, before the coordinator call, so an exception from it prevents
  // the coordinator call.
  return coordinator.enqueueAndSendNow(
    session,
    request.operationId,
    request.queueItemId,
    request.request,
    request.request.toSessionPromptRequest(session),
    request.expectedRevision,
  )
}
