/*
 * Emits an invalidation through the project's service; calling it without a target id emits null,
 * which subscribers receive unchanged.
 */
package com.intellij.air.frontend.launch

import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun invalidateAgentLaunchTargetProvisioning(project: Project, targetId: AgentLaunchTargetId? = null) {
  project.service<AgentLaunchTargetProvisioningInvalidationService>().invalidate(targetId)
}
