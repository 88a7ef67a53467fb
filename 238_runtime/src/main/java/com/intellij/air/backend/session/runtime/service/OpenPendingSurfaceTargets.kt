/*
 * Forwards one agent's string-keyed rebind requests to the surface service, which opens or updates
 * their pending targets.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.runtime.state.AgentThreadViewSurfaceService
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentThreadViewPendingSurfaceRebindRequest

/**
 * The nullable count comes straight from the service.
 */
private suspend fun openPendingSurfaceTargets(
  agent: AgentId,
  requests: Map<String, List<AgentThreadViewPendingSurfaceRebindRequest>>,
): Int? =
  AgentThreadViewSurfaceService.getInstance().openOrUpdatePendingSurfaceTargets(agent, requests)
