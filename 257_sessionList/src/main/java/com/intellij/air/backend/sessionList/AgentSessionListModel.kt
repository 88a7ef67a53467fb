/*
 * Provides the package logger and airOwnsCreatedActivity. That property is true only when the
 * effective interaction surface, resolved from the row's surface, agent and launch target, is
 * NATIVE.
 */
package com.intellij.air.backend.sessionList

import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.effectiveInteractionSurfaceIdOrNull
import com.intellij.openapi.diagnostic.Logger

internal val LOG = Logger.getInstance(AgentSessionListModel::class.java)

val AgentThread.airOwnsCreatedActivity: Boolean
  get() =
    effectiveInteractionSurfaceIdOrNull(
      interactionSurfaceId,
      agentId,
      launchTargetId,
    ) == AgentThreadInteractionSurfaces.NATIVE
