package com.intellij.air.frontend.launch

import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.openapi.project.Project

/**
 * Loads the provisioning presentation of a target in the given [project].
 */
private class PresentationLoader(private val project: Project) : suspend (AgentLaunchTargetId) -> AgentLaunchTargetProvisioningPresentation {
  /**
   * Binds the stored project, so callers pass only the target id to get its presentation.
   */
  override suspend fun invoke(targetId: AgentLaunchTargetId): AgentLaunchTargetProvisioningPresentation =
    agentLaunchTargetProvisioningPresentation(project, targetId)
}
