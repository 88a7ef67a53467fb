/*
 * Forwards a request to send one queued follow-up now to the coordinator.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueMutationResult
import com.intellij.air.shared.session.view.gui.ThreadGuiSendFollowUpNowRequest

internal suspend fun BackendThreadGuiApi.sendFollowUpNowLambda(
  request: ThreadGuiSendFollowUpNowRequest,
  session: SessionRef,
  queue: FollowUpDeliveryCoordinator,
): ThreadGuiFollowUpQueueMutationResult {
  // The result comes straight from queue.sendNow, and the request fields pass through unchanged,
  // with no checks made here.
  return queue.sendNow(
    session,
    request.operationId,
    request.queueItemId,
    request.expectedRevision,
  )
}
