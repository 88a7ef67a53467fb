/*
 * Runs an accepted new-thread launch on the default dispatcher by forwarding every argument to
 * runAcceptedLaunch, so the launch work moves off the caller's dispatcher.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.statistics.AgentLaunchPhaseTrace
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.project.Project

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun AgentThreadCreatePipeline.runPreparedLaunch(
  accepted: PreparedSessionLaunch?,
  reportFailure: (AgentPromptLaunchError, String) -> Unit,
  trace: AgentLaunchPhaseTrace?,
  fallbackPendingIdentity: String,
  openedThreadView: PreparingSessionView?,
  failPreparingViewOnPreparationFailure: Boolean,
  spec: NewThreadCreateSpec,
  currentProject: Project?,
  callbacks: NewSessionLaunchCallbacks,
  options: NewSessionLaunchOptions,
  claimCompletion: () -> Boolean,
  entryPoint: AgentEntryPoint,
): AgentPromptLaunchResult = withContext(Dispatchers.Default) {
  // Named arguments carry each value to its same-named parameter despite the different order;
  // accepted may be null, and claimCompletion is handed on as a callback rather than evaluated
  // here.
  runAcceptedLaunch(
    trace = trace,
    fallbackPendingIdentity = fallbackPendingIdentity,
    openedThreadView = openedThreadView,
    reportFailure = reportFailure,
    failPreparingViewOnPreparationFailure = failPreparingViewOnPreparationFailure,
    spec = spec,
    currentProject = currentProject,
    callbacks = callbacks,
    options = options,
    claimCompletion = claimCompletion,
    entryPoint = entryPoint,
    accepted = accepted,
  )
}
