/*
 * Adapts the surface service to the counterpart-rebinder interface. This stateless singleton
 * forwards every rebind request to the instance from getInstance(), passing all six arguments
 * unchanged and in the same order.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.runtime.state.AgentThreadViewSurfaceService
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.openapi.project.Project

private object CounterpartRebinder : AgentSessionSurfaceCounterpartRebinder {
  /**
   * The surface service's key is returned as is, including null, so callers see exactly what the
   * service decides.
   */
  override suspend fun rebind(
    project: Project,
    normalizedPath: String,
    sourceRoute: AgentLaunchRoute,
    sourceThreadId: String,
    counterpartRoute: AgentLaunchRoute,
    counterpartSessionId: String,
  ): AgentThreadViewSurfaceKey? =
    AgentThreadViewSurfaceService.getInstance().rebindOpenSessionSurfaceToCounterpart(
      project,
      normalizedPath,
      sourceRoute,
      sourceThreadId,
      counterpartRoute,
      counterpartSessionId,
    )
}
