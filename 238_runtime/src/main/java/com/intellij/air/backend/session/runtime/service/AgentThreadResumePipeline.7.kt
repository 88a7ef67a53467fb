/*
 * Plans how an agent thread is resumed. It logs the open request, builds a temporary launch
 * profile from the route, and asks planAgentThreadResumeLaunch for a launch. If the agent CLI is
 * missing, the user is notified and the result is Failed with PROVIDER_UNAVAILABLE. On success,
 * PlannedResumeOpen pairs the launch with the profile updated to the planner's resolved settings.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.prompt.api.AgentInitialMessagePlan
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.runtime.statistics.AgentTelemetry
import com.intellij.air.backend.session.runtime.util.isAgentCliMissingError
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentThreadResumeUnavailableKind
import com.intellij.air.shared.session.temporaryAgentThreadLaunchProfile
import com.intellij.air.shared.session.toAgentThreadLaunchSettingsDto
import com.intellij.openapi.project.Project
import java.util.concurrent.CancellationException

/**
 * notifyResumeUnavailable defaults to showing the resume-unavailable notification and is called
 * only for the AGENT_UNAVAILABLE case below.
 */
internal class AgentThreadResumePipeline(
  private val notifyResumeUnavailable: (Project?, AgentThreadResumeUnavailableKind) -> Unit = { project, kind ->
    showAgentThreadResumeUnavailableNotification(project, kind)
  },
) {
  private suspend fun planResumeLaunch(
    open: ResumeOpen,
    normalizedPath: String,
    effectiveThread: AgentThread,
    route: AgentLaunchRoute,
    projectDirectory: String,
    effectiveInitialMessagePlan: AgentInitialMessagePlan?,
  ): ResumeStepResolution<PlannedResumeOpen> {
    val project = open.currentProject
    AgentTelemetry.logThreadOpenRequested(
      open.entryPoint,
      effectiveThread.agentId,
      open.targetKind,
    )
    // The profile uses DEFAULT as its reuse mode; its launch settings are only a request and are
    // replaced after planning.
    val profileForLaunch = temporaryAgentThreadLaunchProfile(
      route = route,
      defaultReuseMode = AgentThreadLaunchMode.DEFAULT,
    )
    val launchSettings = profileForLaunch.toAgentThreadLaunchSettingsDto()
    val launch = try {
      // A sub-agent's id takes precedence, so opening a sub-agent resumes that thread rather than
      // its parent.
      val requestedThreadId = open.subAgent?.id ?: effectiveThread.id
      // A null initial message plan is passed as AgentInitialMessagePlan.EMPTY, so the planner
      // never receives null.
      planAgentThreadResumeLaunch(
        normalizedPath,
        projectDirectory,
        requestedThreadId,
        launchSettings,
        project,
        effectiveInitialMessagePlan ?: AgentInitialMessagePlan.EMPTY,
        open.request.extraEnvVariables,
        open.request.extraCommandArgs,
        open.request.containerThreadId,
      )
    }
    catch (t: CancellationException) {
      // Cancellation is rethrown first so the Throwable catch below cannot turn coroutine
      // cancellation into a failed resolution.
      throw t
    }
    catch (t: Throwable) {
      // A missing agent CLI is reported to the user; any other failure propagates.
      if (!isAgentCliMissingError(effectiveThread.agentId, t)) {
        throw t
      }
      LOG.warn(
        "Cannot open Thread View session path=$normalizedPath, agent=${effectiveThread.agentId}, target=${route.targetId}, thread=${effectiveThread.id}: the agent CLI is missing",
        t,
      )
      notifyResumeUnavailable(project, AgentThreadResumeUnavailableKind.AGENT_UNAVAILABLE)
      return ResumeStepResolution.Failed(AgentPromptLaunchError.PROVIDER_UNAVAILABLE)
    }
    return ResumeStepResolution.Resolved(
      PlannedResumeOpen(
        profileForLaunch = profileForLaunch.withResolvedLaunchSettings(
          launch.intent.launchSettings,
        ),
        launch = launch,
      ),
    )
  }
}
