/*
 * Forwards a GUI request to reorder a session's queued follow-ups to the application-level
 * FollowUpDeliveryCoordinator service and returns its mutation result.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueMutationResult
import com.intellij.air.shared.session.view.gui.ThreadGuiReorderFollowUpsRequest
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync

/**
 * Suspends while the service is fetched; orderedIds, operationId and expectedRevision go through
 * as the request holds them, with no checks here.
 */
internal suspend fun reorderFollowUps(
  session: SessionRef,
  request: ThreadGuiReorderFollowUpsRequest,
): ThreadGuiFollowUpQueueMutationResult =
  ApplicationManager.getApplication().serviceAsync<FollowUpDeliveryCoordinator>().reorder(
    session = session,
    operationId = request.operationId,
    orderedIds = request.orderedIds,
    expectedRevision = request.expectedRevision,
  )
