/*
 * Forwards a GUI request to pause or resume a session's follow-up queue to the application-level
 * FollowUpDeliveryCoordinator service and returns its mutation result.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueMutationResult
import com.intellij.air.shared.session.view.gui.ThreadGuiSetFollowUpQueuePausedRequest
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync

/**
 * The request's isPaused property becomes the coordinator's paused argument; operationId and
 * expectedRevision pass through unchanged.
 */
internal suspend fun setFollowUpQueuePaused(
  session: SessionRef,
  request: ThreadGuiSetFollowUpQueuePausedRequest,
): ThreadGuiFollowUpQueueMutationResult =
  ApplicationManager.getApplication().serviceAsync<FollowUpDeliveryCoordinator>().setPaused(
    session = session,
    operationId = request.operationId,
    paused = request.isPaused,
    expectedRevision = request.expectedRevision,
  )
