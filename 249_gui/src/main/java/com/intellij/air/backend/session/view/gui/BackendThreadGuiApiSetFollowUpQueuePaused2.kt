/*
 * Forwards a pause or resume of the whole follow-up queue to the coordinator and returns its
 * mutation result.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueMutationResult
import com.intellij.air.shared.session.view.gui.ThreadGuiSetFollowUpQueuePausedRequest

internal suspend fun BackendThreadGuiApi.setFollowUpQueuePausedLambda(
  request: ThreadGuiSetFollowUpQueuePausedRequest,
  session: SessionRef,
  queue: FollowUpDeliveryCoordinator,
): ThreadGuiFollowUpQueueMutationResult {
  // Unlike the per-item calls, no queue item id is passed here.
  return queue.setPaused(session, request.operationId, request.isPaused, request.expectedRevision)
}
