/*
 * Implements the backend dispatch service by passing each call's arguments as they are to the
 * AgentThreadViewSurfaceService instance, looked up on every call, and returning its Boolean.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentThreadViewOpenSurfaceDispatchService
import com.intellij.air.backend.session.runtime.state.AgentThreadViewSurfaceService
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.prompt.AgentInitialPromptDeliveryPlan

/**
 * Implements backend-side Agent Session View surface dispatch through the runtime-state bridge.
 */
internal class AgentThreadViewOpenSurfaceDispatchServiceImpl : AgentThreadViewOpenSurfaceDispatchService {
  /**
   * Sends the thread's launch spec and initial message delivery plan to a top-level surface for
   * that project path and thread, if one is already materialized; the result is whatever the
   * surface service returns.
   */
  override suspend fun dispatchToMaterializedTopLevelSurfaceIfPresent(
    projectPath: String,
    agentId: AgentId,
    launchTargetId: AgentLaunchTargetId,
    threadId: String,
    launchSpec: AgentThreadLaunchSpec,
    initialMessageDispatchPlan: AgentInitialPromptDeliveryPlan,
  ): Boolean {
    return AgentThreadViewSurfaceService.getInstance()
      .dispatchToMaterializedTopLevelSurfaceIfPresent(
        projectPath = projectPath,
        agentId = agentId,
        launchTargetId = launchTargetId,
        threadId = threadId,
        launchSpec = launchSpec,
        initialMessageDispatchPlan = initialMessageDispatchPlan,
      )
  }
}
