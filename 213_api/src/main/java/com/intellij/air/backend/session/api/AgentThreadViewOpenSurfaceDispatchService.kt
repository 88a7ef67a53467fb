package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.prompt.AgentInitialPromptDeliveryPlan

import org.jetbrains.annotations.ApiStatus

/**
 * Dispatches a thread view open to an already materialized top-level surface for the given thread, if there is one.
 */
@ApiStatus.Internal
interface AgentThreadViewOpenSurfaceDispatchService {
  /**
   * The result is a nullable Boolean, so callers must treat null as an outcome separate from both
   * true and false.
   */
  suspend fun dispatchToMaterializedTopLevelSurfaceIfPresent(
    projectPath: String,
    agentId: AgentId,
    launchTargetId: AgentLaunchTargetId,
    threadId: String,
    launchSpec: AgentThreadLaunchSpec,
    initialMessageDispatchPlan: AgentInitialPromptDeliveryPlan,
  ): Boolean?
}
