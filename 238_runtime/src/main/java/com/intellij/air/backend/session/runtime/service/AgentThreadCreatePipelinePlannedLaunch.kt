/*
 * Builds the launch plan for a brand-new thread by wrapping the path, project directory, settings
 * and folder-access request into a NEW-operation intent and handing it to the planner, together
 * with the project, the static first prompt and caller options.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.prompt.api.AgentInitialMessagePlan
import com.intellij.air.backend.session.launch.AgentThreadLaunchIntent
import com.intellij.air.backend.session.launch.AgentThreadLaunchOperation
import com.intellij.air.backend.session.launch.AgentThreadLaunchPlanner
import com.intellij.air.backend.session.launch.AgentThreadPlannedLaunch
import com.intellij.air.shared.session.AgentThreadLaunchSettingsDto
import com.intellij.openapi.project.Project

internal suspend fun AgentThreadCreatePipeline.planNewThreadLaunch(
  normalizedPath: String?,
  projectDirectory: String,
  launchSettings: AgentThreadLaunchSettingsDto,
  spec: NewThreadCreateSpec,
  currentProject: Project?,
  staticInitialMessagePlan: AgentInitialMessagePlan,
  options: NewSessionLaunchOptions,
): AgentThreadPlannedLaunch {
  // normalizedPath may be null while projectDirectory is required; both pass through unchanged,
  // and the model catalog, extra environment variables, extra command arguments and container
  // thread id come only from options.
  return AgentThreadLaunchPlanner.plan(
    intent = AgentThreadLaunchIntent(
      normalizedPath = normalizedPath,
      projectDirectory = projectDirectory,
      operation = AgentThreadLaunchOperation.NEW,
      settings = launchSettings,
      sessionFolderAccessRequested = spec.sessionFolderAccessRequested,
    ),
    project = currentProject,
    staticFirstPrompt = staticInitialMessagePlan,
    generationModelCatalog = options.generationModelCatalog,
    extraEnvVariables = options.extraEnvVariables,
    extraCommandArgs = options.extraCommandArgs,
    containerThreadId = options.containerThreadId,
  )
}
