/*
 * Forwards a request to set the pause-after flag on one queued follow-up item to the coordinator.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueMutationResult
import com.intellij.air.shared.session.view.gui.ThreadGuiSetFollowUpPauseAfterRequest

internal suspend fun BackendThreadGuiApi.setFollowUpPauseAfterLambda(
  request: ThreadGuiSetFollowUpPauseAfterRequest,
  session: SessionRef,
  queue: FollowUpDeliveryCoordinator,
): ThreadGuiFollowUpQueueMutationResult {
  // The item id picks the entry, and the expected revision travels with the new flag; the
  // coordinator's result is returned as is.
  return queue.setPauseAfter(
    session,
    request.operationId,
    request.queueItemId,
    request.pauseAfter,
    request.expectedRevision,
  )
}
