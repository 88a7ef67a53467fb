/*
 * Extension point for plugins that provision launch targets: owns decides whether a provider
 * handles a given target id, and that provider can then describe the target or provision it.
 */
package com.intellij.air.frontend.launch

import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentLaunchTargetProvisioningProvider {
  fun owns(targetId: AgentLaunchTargetId): Boolean

  /**
   * Defaults to null, so a provider that does not override it presents nothing.
   */
  suspend fun provisioningPresentation(
    project: Project,
    targetId: AgentLaunchTargetId,
  ): AgentLaunchTargetProvisioningPresentation? = null

  /**
   * By default nothing is installed and the sink gets no progress; it just returns
   * provisioningPresentation's result.
   */
  suspend fun provision(
    project: Project,
    targetId: AgentLaunchTargetId,
    progress: AgentLaunchTargetProvisioningProgressSink = AgentLaunchTargetProvisioningProgressSink.NONE
  ): AgentLaunchTargetProvisioningPresentation? = provisioningPresentation(project, targetId)

  companion object {
    // JvmField lets Java code read the extension point name directly.
    @JvmField
    val EP_NAME: ExtensionPointName<AgentLaunchTargetProvisioningProvider> = ExtensionPointName(
      "com.intellij.air.agentLaunchTargetProvisioningProvider"
    )
  }
}
