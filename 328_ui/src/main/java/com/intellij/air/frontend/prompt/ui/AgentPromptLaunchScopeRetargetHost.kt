/*
 * Adapts launch settings to the scope host: retargeting tunes the environment config first, then
 * selects the working project through the given callback.
 */
package com.intellij.air.frontend.prompt.ui

class AgentPromptLaunchScopeRetargetHost(
  private val launchSettings: AgentPromptLaunchSettingsController,
  private val selectWorkingProject: (String) -> Unit,
) : AgentPromptLaunchScopeHost {
  override fun retargetWorkingProject(projectPath: String, environmentConfigId: String) {
    launchSettings.tuneEnvironmentConfig(environmentConfigId = environmentConfigId)
    selectWorkingProject(projectPath)
  }
}
