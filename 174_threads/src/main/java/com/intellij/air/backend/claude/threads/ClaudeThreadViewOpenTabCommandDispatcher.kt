/*
 * Forwards a Claude thread's open-tab request to the application-level
 * AgentThreadViewOpenSurfaceDispatchService, using the Claude provider and its terminal launch
 * target, and reports whether an already materialized top-level surface accepted it.
 */
package com.intellij.air.backend.claude.threads

import com.intellij.air.backend.session.api.AgentThreadViewOpenSurfaceDispatchService
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.core.thread.terminalAgentLaunchTargetId
import com.intellij.air.shared.prompt.AgentInitialPromptDeliveryPlan
import com.intellij.openapi.application.ApplicationManager

internal object ClaudeThreadViewOpenTabCommandDispatcher : ClaudeOpenTabCommandDispatcher {
  override suspend fun dispatch(
    path: String,
    threadId: String,
    launchSpec: AgentThreadLaunchSpec,
    dispatchPlan: AgentInitialPromptDeliveryPlan,
  ): Boolean {
    // The == true check turns both an absent service (null from the safe call) and a false result
    // into false.
    return ApplicationManager.getApplication()
      .getService(AgentThreadViewOpenSurfaceDispatchService::class.java)
      ?.dispatchToMaterializedTopLevelSurfaceIfPresent(
        path = path,
        providerId = CLAUDE_AGENT_THREAD_PROVIDER,
        launchTargetId = terminalAgentLaunchTargetId(CLAUDE_AGENT_THREAD_PROVIDER),
        threadId = threadId,
        launchSpec = launchSpec,
        dispatchPlan = dispatchPlan,
      ) == true
  }
}
