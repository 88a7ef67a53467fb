/*
 * Test helper that reads the last status message from the project's submission service. It works
 * only when that service is an AgentPromptAddToAgentContextActionService.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptSubmissionService
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

private val LOG = logger<AgentPromptAddToAgentContextActionServiceLog>()
private const val ADD_TO_AGENT_CONTEXT_STATUS_REQUESTOR = "air.add.to.agent.context"

@ApiStatus.Internal
@TestOnly
fun agentPromptAddToAgentContextStatus(project: Project): String? {
  // Returns null when the service is missing or is of another type.
  return project.getService(AgentPromptSubmissionService::class.java)
    ?.let { it as? AgentPromptAddToAgentContextActionService }
    ?.lastStatusMessageForTests
}
