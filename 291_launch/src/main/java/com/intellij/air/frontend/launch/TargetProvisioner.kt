package com.intellij.air.frontend.launch

import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.openapi.project.Project

/**
 * Provisions a target in the given [project], reporting to the supplied progress sink.
 */
private class TargetProvisioner(private val project: Project) : suspend (AgentLaunchTargetId, AgentLaunchTargetProvisioningProgressSink) -> AgentLaunchTargetProvisioningPresentation? {
  /**
   * Binds the stored project, so callers supply only the target and the progress sink, which is
   * handed on unchanged.
   */
  override suspend fun invoke(
    targetId: AgentLaunchTargetId,
    progress: AgentLaunchTargetProvisioningProgressSink,
  ): AgentLaunchTargetProvisioningPresentation? = provisionAgentLaunchTarget(project, targetId, progress)
}
