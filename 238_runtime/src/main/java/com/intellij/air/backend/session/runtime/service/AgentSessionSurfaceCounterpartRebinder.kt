/*
 * Declares one suspending operation that pairs a source route and thread with a counterpart route
 * and session, yielding a view surface key.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.openapi.project.Project

internal interface AgentSessionSurfaceCounterpartRebinder {
  /**
   * A null result means no surface key came back, and callers must handle that case.
   */
  suspend fun rebind(
    project: Project,
    normalizedPath: String,
    sourceRoute: AgentLaunchRoute,
    sourceThreadId: String,
    counterpartRoute: AgentLaunchRoute,
    counterpartSessionId: String,
  ): AgentThreadViewSurfaceKey?
}
