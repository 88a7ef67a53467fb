/*
 * Forwards a GUI request to add a follow-up prompt to a session's queue. The request's identifiers
 * and expected revision go straight to the coordinator core.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.session.events.SessionPromptRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiEnqueueFollowUpRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueMutationResult

internal suspend fun BackendThreadGuiApi.enqueueFollowUp(
  session: SessionRef,
  queue: FollowUpDeliveryCoordinator,
  prompt: SessionPromptRequest,
  enqueueRequest: ThreadGuiEnqueueFollowUpRequest,
): ThreadGuiFollowUpQueueMutationResult {
  // The expected revision is passed on unchanged, so the coordinator core produces the mutation
  // result.
  return (queue as FollowUpDeliveryCoordinatorCore).enqueue(
    session,
    enqueueRequest.operationId,
    enqueueRequest.queueItemId,
    enqueueRequest.request,
    prompt,
    enqueueRequest.expectedRevision,
  )
}
