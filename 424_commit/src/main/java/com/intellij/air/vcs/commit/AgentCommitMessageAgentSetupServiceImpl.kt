/*
 * Decides whether the agent behind a launch route still needs provisioning. It parses an ACP agent
 * id from the route's target id and asks the provisioning-steps service for a pending step. The
 * provider lambda looks that service up by default and can be replaced through the constructor.
 */
package com.intellij.air.vcs.commit

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpProvisioningSteps
import com.intellij.air.shared.core.thread.acpAgentIdFromLaunchTargetId
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.openapi.components.serviceOrNull
import java.nio.file.Path

internal class AgentCommitMessageAgentSetupServiceImpl(
  private val provisioningStepsProvider: () -> AcpProvisioningSteps? = {
    serviceOrNull<AcpProvisioningSteps>()
  },
) : AgentCommitMessageAgentSetupService {
  override suspend fun needsSetup(route: AgentLaunchRoute, projectDir: Path): Boolean {
    // Targets without a parsable ACP agent id need no setup.
    val agentId = acpAgentIdFromLaunchTargetId(route.targetId)?.let { AcpAgentId.tryToParse(it) } ?: return false
    // With no provisioning service registered, the agent is reported as ready.
    val provisioningSteps = provisioningStepsProvider() ?: return false
    return provisioningSteps.pendingStep(agentId, projectDir) != null
  }
}
