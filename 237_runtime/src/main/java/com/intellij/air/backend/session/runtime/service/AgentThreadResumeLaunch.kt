/*
 * Helpers for reopening an existing agent thread: one turns a runtime thread id and launch
 * settings into a RESUME launch plan, one opens the view and then triggers a follow-up refresh for
 * archived threads, and two build or emit diagnostic log text. None of them holds state of its
 * own.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.prompt.api.AgentInitialMessagePlan
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.launch.AgentThreadLaunchIntent
import com.intellij.air.backend.session.launch.AgentThreadLaunchOperation
import com.intellij.air.backend.session.launch.AgentThreadLaunchPlanner
import com.intellij.air.backend.session.launch.AgentThreadPlannedLaunch
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.session.AgentThreadLaunchSettingsDto
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.shared.threads.model.AgentThreadViewOpenMode
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.project.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Logger scoped to this file, used for missing-descriptor warnings.
 */
private val LOG: Logger = fileLogger()

internal suspend fun planAgentThreadResumeLaunch(
  projectPath: String,
  projectDirectory: String,
  runtimeThreadId: String,
  launchSettings: AgentThreadLaunchSettingsDto,
  agentSessionId: AgentSessionId? = null,
  project: Project? = null,
  initialMessagePlan: AgentInitialMessagePlan = AgentInitialMessagePlan.EMPTY,
  extraEnvVariables: Map<String, String> = emptyMap(),
  extraCommandArgs: List<String> = emptyList(),
): AgentThreadPlannedLaunch = withContext(Dispatchers.Default) {
  // Planning runs on Dispatchers.Default, off the caller's thread. The runtime thread id becomes
  // the intent's sessionId and the project directory its working directory.
  AgentThreadLaunchPlanner.plan(
    request = AgentThreadLaunchIntent(
      projectPath = projectPath,
      workingDirectory = projectDirectory,
      operation = AgentThreadLaunchOperation.RESUME,
      sessionId = runtimeThreadId,
      launchSettings = launchSettings,
      agentSessionId = agentSessionId,
    ),
    project = project,
    initialMessagePlan = initialMessagePlan,
    extraEnvVariables = extraEnvVariables,
    extraCommandArgs = extraCommandArgs,
  )
}

internal suspend fun AgentThreadViewOpenExecutor.openResumedThreadView(
  request: SessionViewOpenRequest,
  launch: SessionViewLaunch,
  archiveResolution: ArchivedThreadOpenResolution,
  scheduleRefreshAfterArchivedThreadOpen: (ArchivedThreadOpenResolution) -> Unit,
): ThreadViewOpenOutcome {
  // The refresh is scheduled only after open returns, and open's outcome is passed back unchanged.
  // If open throws, no refresh is scheduled.
  return open(request, launch).also {
    scheduleRefreshAfterArchivedThreadOpen(archiveResolution)
  }
}

internal fun agentThreadOpenLogDescription(
  path: String,
  thread: AgentThread,
  openMode: AgentThreadViewOpenMode,
  currentProject: Project?,
  entryPoint: AgentEntryPoint? = null,
  requestedInteractionSurfaceId: String? = null,
): String {
  // Produces one line of comma-separated key=value pairs. Absent values print as "unknown" or
  // "none" so the line keeps a fixed shape, and the project is identified by its location hash.
  return "path=$path, agent=${thread.agentId}, target=${thread.launchTargetId}, thread=${thread.id}, " +
         "surface=${thread.interactionSurfaceId ?: "unknown"}, requestedSurface=${requestedInteractionSurfaceId ?: "none"}, " +
         "entryPoint=${entryPoint ?: "none"}, openMode=$openMode, project=${currentProject?.locationHash ?: "none"}"
}

/**
 * Logs at warn level and returns, leaving any fallback to the caller.
 */
internal fun logMissingAgentDescriptor(agent: String) {
  LOG.warn("No thread agent registered for $agent")
}
