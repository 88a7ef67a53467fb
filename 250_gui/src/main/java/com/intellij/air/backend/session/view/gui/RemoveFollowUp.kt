/*
 * Forwards a GUI request to remove one queued follow-up to the application-level
 * FollowUpDeliveryCoordinator service and returns that service's mutation result.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueMutationResult
import com.intellij.air.shared.session.view.gui.ThreadGuiRemoveFollowUpRequest
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync

/**
 * Suspends while the service is fetched, then passes the request's operationId, queueItemId and
 * expectedRevision on unchanged.
 */
internal suspend fun removeFollowUp(
  session: SessionRef,
  request: ThreadGuiRemoveFollowUpRequest,
): ThreadGuiFollowUpQueueMutationResult =
  ApplicationManager.getApplication().serviceAsync<FollowUpDeliveryCoordinator>().remove(
    session = session,
    operationId = request.operationId,
    queueItemId = request.queueItemId,
    expectedRevision = request.expectedRevision,
  )
