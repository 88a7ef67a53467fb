package com.intellij.air.frontend.prompt.ui

/**
 * Lets launch settings retarget the host-specific working scope.
 */
interface AgentPromptLaunchScopeHost {
  /**
   * Both arguments are non-null and are applied together.
   */
  fun retargetWorkingProject(projectPath: String, environmentConfigId: String)
}
