/*
 * Applies a stored follow-up update request to a session's follow-up queue by passing it to the
 * delivery coordinator given at call time.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.session.events.SessionPromptRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueMutationResult
import com.intellij.air.shared.session.view.gui.ThreadGuiUpdateFollowUpRequest

/**
 * Update follow-up entry for backend thread GUI api.
 */
internal class BackendThreadGuiApiUpdateFollowUp(private val updateRequest: ThreadGuiUpdateFollowUpRequest) {
  suspend operator fun invoke(
    session: SessionRef,
    queue: FollowUpDeliveryCoordinator,
    prompt: SessionPromptRequest?,
  ): ThreadGuiFollowUpQueueMutationResult {
    // The operation id, queue item id, request and expected revision all come from the stored
    // request, while the prompt may be null. The coordinator's mutation result is returned
    // unchanged.
    return queue.update(session, updateRequest.operationId, updateRequest.queueItemId, updateRequest.request, prompt, updateRequest.expectedRevision)
  }
}
