/*
 * Looks up a session's projection manager through the event log and wraps it in a delivery buffer.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.delivery.ProjectionDeliveryBuffer
import com.intellij.air.backend.session.projection.SessionProjectionManager
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun SessionEventLog.projectionManager(
  session: SessionRef,
): SessionProjectionManager =
  (eventListener(session) {
    SessionProjectionManager(session, it).eventListener
  } as? SessionProjectionManager.EventListener)
    ?.manager
    ?: error("The session event listener has an unexpected type")

/**
 * Each call creates a new buffer around the session's manager.
 */
@ApiStatus.Internal
fun SessionEventLog.projectionDeliveryBuffer(
  session: SessionRef,
): ProjectionDeliveryBuffer =
  ProjectionDeliveryBuffer(projectionManager(session))
