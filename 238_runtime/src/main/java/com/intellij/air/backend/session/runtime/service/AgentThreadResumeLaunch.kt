/*
 * Plans and opens a resumed agent thread, and formats log text for a thread open.
 * planAgentThreadResumeLaunch wraps the thread id and settings in a RESUME launch intent and
 * passes it to AgentThreadLaunchPlanner. openResumedThreadView runs the executor's open first, and
 * only after that lets the caller schedule its archive refresh. The remaining helpers build
 * diagnostic text or write a warning through the file's logger.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.prompt.api.AgentInitialMessagePlan
import com.intellij.air.backend.session.api.AgentSubAgent
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.launch.AgentThreadLaunchIntent
import com.intellij.air.backend.session.launch.AgentThreadLaunchOperation
import com.intellij.air.backend.session.launch.AgentThreadLaunchPlanner
import com.intellij.air.backend.session.launch.AgentThreadPlannedLaunch
import com.intellij.air.shared.session.AgentThreadLaunchSettingsDto
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.shared.threads.model.AgentThreadViewOpenMode
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.project.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Optional arguments default to no project, an empty initial message plan, and no extra
 * environment variables, arguments or container thread. A bare call therefore resumes using the
 * launch settings alone.
 */
internal suspend fun planAgentThreadResumeLaunch(
  projectPath: String,
  projectDirectory: String?,
  runtimeThreadId: String,
  launchSettings: AgentThreadLaunchSettingsDto,
  project: Project? = null,
  initialMessagePlan: AgentInitialMessagePlan = AgentInitialMessagePlan.EMPTY,
  extraEnvVariables: Map<String, String> = emptyMap(),
  extraCommandArgs: List<String> = emptyList(),
  containerThreadId: String? = null,
): AgentThreadPlannedLaunch {
  // Planning runs on Dispatchers.Default, so a caller on another dispatcher suspends instead of
  // blocking while the plan is built.
  return withContext(Dispatchers.Default) {
    AgentThreadLaunchPlanner.plan(
      intent = AgentThreadLaunchIntent(
        projectPath = projectPath,
        projectDirectory = projectDirectory,
        operation = AgentThreadLaunchOperation.RESUME,
        threadId = runtimeThreadId,
        launchSettings = launchSettings,
      ),
      project = project,
      initialMessagePlan = initialMessagePlan,
      extraEnvVariables = extraEnvVariables,
      extraCommandArgs = extraCommandArgs,
      containerThreadId = containerThreadId,
    )
  }
}

/**
 * Opens the resumed thread view route.
 */
internal suspend fun AgentThreadViewOpenExecutor.openResumedThreadView(
  request: SessionViewOpenRequest,
  launch: SessionViewLaunch,
  archiveResolution: ArchivedThreadOpenResolution,
  scheduleRefreshAfterArchivedThreadOpen: (ArchivedThreadOpenResolution) -> Unit,
): ThreadViewOpenOutcome {
  // The refresh is scheduled only after open returns; if open throws, the exception propagates and
  // no refresh is scheduled.
  val outcome = open(request, launch)
  scheduleRefreshAfterArchivedThreadOpen(archiveResolution)
  return outcome
}

internal fun agentThreadOpenLogDescription(
  path: String,
  thread: AgentThread,
  openMode: AgentThreadViewOpenMode,
  currentProject: Project?,
  subAgent: AgentSubAgent? = null,
  entryPoint: AgentEntryPoint? = null,
  requestedInteractionSurfaceId: String? = null,
): String {
  // Builds one comma-separated key=value line, e.g. path=/p, agent=a, target=t, thread=7,
  // subAgent=none, surface=unknown, and so on. Absent optional values print as none, and a missing
  // thread surface prints as unknown.
  return buildString {
    append("path=")
    append(path)
    append(", agent=")
    append(thread.agentId)
    append(", target=")
    append(thread.launchTargetId)
    append(", thread=")
    append(thread.id)
    append(", subAgent=")
    append(subAgent?.id ?: "none")
    append(", surface=")
    append(thread.interactionSurfaceId ?: "unknown")
    append(", requestedSurface=")
    append(requestedInteractionSurfaceId ?: "none")
    append(", entryPoint=")
    append(entryPoint ?: "none")
    append(", openMode=")
    append(openMode)
    append(", project=")
    // The project is shown by its locationHash, or none when no project is given.
    append(currentProject?.locationHash ?: "none")
  }
}

internal fun logMissingAgentDescriptor(agent: String) {
  LOG.warn("No thread agent registered for $agent")
}

/**
 * Used by logMissingAgentDescriptor to write its warning.
 */
private val LOG: Logger = fileLogger()
