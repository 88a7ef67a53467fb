/*
 * Handles a GUI request to add a follow-up to a session's queue, calling the coordinator's plain
 * enqueue instead of enqueue-and-send. It passes the same arguments in the same order as the
 * enqueue-and-send path.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.session.view.gui.ThreadGuiEnqueueFollowUpRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueMutationResult
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx

internal suspend fun BackendThreadGuiApi.enqueueFollowUp(
  session: SessionRef,
  request: ThreadGuiEnqueueFollowUpRequest,
): ThreadGuiFollowUpQueueMutationResult {
  val application = ApplicationManager.getApplication() as ComponentManagerEx
  val coordinator = application.getServiceAsync(FollowUpDeliveryCoordinator::class.java)
  // The coordinator's mutation result goes back to the caller unchanged.
  return coordinator.enqueue(
    session,
    request.operationId,
    request.queueItemId,
    request.request,
    request.request.toSessionPromptRequest(session),
    request.expectedRevision,
  )
}
