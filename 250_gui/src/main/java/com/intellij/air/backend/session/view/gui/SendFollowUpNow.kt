/*
 * Hands a GUI request to send one queued follow-up now to the application-level
 * FollowUpDeliveryCoordinator service and returns its mutation result.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueMutationResult
import com.intellij.air.shared.session.view.gui.ThreadGuiSendFollowUpNowRequest
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync

/**
 * Suspends while the service is fetched, then passes the item id, operationId and expectedRevision
 * straight from the request.
 */
internal suspend fun sendFollowUpNow(
  session: SessionRef,
  request: ThreadGuiSendFollowUpNowRequest,
): ThreadGuiFollowUpQueueMutationResult =
  ApplicationManager.getApplication().serviceAsync<FollowUpDeliveryCoordinator>().sendNow(
    session = session,
    operationId = request.operationId,
    queueItemId = request.queueItemId,
    expectedRevision = request.expectedRevision,
  )
