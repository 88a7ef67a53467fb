/*
 * Builds the launch plan for a brand-new agent thread. It wraps the normalized path, project
 * directory, launch settings and the spec's folder-access flag into a launch intent. It then
 * passes that intent to the launch planner together with the project, the static initial message
 * plan, and the caller's model catalog, extra environment variables and extra command arguments.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.prompt.api.AgentInitialMessagePlan
import com.intellij.air.backend.session.launch.AgentThreadLaunchIntent
import com.intellij.air.backend.session.launch.AgentThreadLaunchOperation
import com.intellij.air.backend.session.launch.AgentThreadLaunchPlanner
import com.intellij.air.backend.session.launch.AgentThreadPlannedLaunch
import com.intellij.air.shared.session.AgentThreadLaunchSettingsDto
import com.intellij.openapi.project.Project

private suspend fun planLaunch(
  normalizedPath: String,
  projectDirectory: String,
  launchSettings: AgentThreadLaunchSettingsDto,
  spec: NewThreadCreateSpec,
  currentProject: Project,
  staticInitialMessagePlan: AgentInitialMessagePlan,
  options: NewSessionLaunchOptions,
): AgentThreadPlannedLaunch {
  // The operation is fixed to NEW here, so every intent built by this function describes a thread
  // creation.
  val intent = AgentThreadLaunchIntent(
    normalizedPath,
    projectDirectory,
    AgentThreadLaunchOperation.NEW,
    launchSettings = launchSettings,
    folderAccessRequested = spec.sessionFolderAccessRequested,
  )
  return AgentThreadLaunchPlanner.plan(
    intent = intent,
    project = currentProject,
    initialMessagePlan = staticInitialMessagePlan,
    generationModelCatalog = options.generationModelCatalog,
    extraEnvVariables = options.extraEnvVariables,
    extraCommandArgs = options.extraCommandArgs,
  )
}
