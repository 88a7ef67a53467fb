/*
 * Updates a queued follow-up item of a session: the request settings are first turned into a
 * session prompt request through the API, then the application-level delivery coordinator applies
 * the update with the caller's expected revision.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueMutationResult
import com.intellij.air.shared.session.view.gui.ThreadGuiUpdateFollowUpRequest
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync

internal suspend fun updateFollowUp(
  session: SessionRef,
  request: ThreadGuiUpdateFollowUpRequest,
  api: BackendThreadGuiApi,
): ThreadGuiFollowUpQueueMutationResult {
  val coordinator = ApplicationManager.getApplication().serviceAsync<FollowUpDeliveryCoordinator>()
  // The coordinator receives both the raw request settings and this prepared form of them.
  val preparedRequest = api.toSessionPromptRequest(request.request, session)
  return coordinator.update(
    session = session,
    operationId = request.operationId,
    itemId = request.queueItemId,
    requestSettings = request.request,
    preparedRequest = preparedRequest,
    expectedRevision = request.expectedRevision,
  )
}
