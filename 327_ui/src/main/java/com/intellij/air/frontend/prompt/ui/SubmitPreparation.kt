/*
 * Runs the checks that gate a prompt submission and returns true only if every enabled check
 * passes. The checks run in a fixed order: workspace, draft context, project selection, launch
 * readiness, then pending command requests. Each check is skipped when its flag is false. A
 * failing check either reports why the submit was dropped or, for a missing project, runs a
 * fallback on the UI dispatcher, and later checks are not reached.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.openapi.application.UI

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

private class SubmitPreparation(
  private val awaitsWorkspace: Boolean,
  private val service: AgentPromptPaletteSubmitServiceImpl,
  private val awaitsContext: Boolean,
  private val awaitsProject: Boolean,
  private val awaitsReadiness: Boolean,
  private val awaitsCommands: Boolean,
  private val attempt: Long,
) {
  suspend fun run(): Boolean {
    if (awaitsWorkspace && !service.awaitWorkspace()) {
      reportPromptSubmitDropped("the workspace requires a choice or reports an error")
      return false
    }
    if (awaitsContext) {
      // first() suspends until the check accepts a state; Preparing is treated as an error here.
      when (service.draftContextReadiness.state.first(draftContextCheck())) {
        AgentPromptDraftContextReadiness.Ready -> Unit
        is AgentPromptDraftContextReadiness.Failed -> {
          reportPromptSubmitDropped("the requested context failed to load")
          return false
        }
        AgentPromptDraftContextReadiness.Preparing -> error("The initial context is still preparing")
      }
    }
    if (awaitsProject &&
      service.projectSelection.viewState.first(projectSelectionCheck()).selectedContext == null) {
      withContext(Dispatchers.UI) {
        projectFallback(service, attempt).invoke()
      }
      return false
    }
    if (awaitsReadiness &&
      !service.availability.composerState.awaitPreparation(service.provisioningActions)) {
      reportPromptSubmitDropped(when (val readiness = service.launchReadiness.value) {
        is AgentPromptLaunchReadiness.Blocked -> "the launch readiness is $readiness"
        AgentPromptLaunchReadiness.Ready,
        is AgentPromptLaunchReadiness.Pending,
          -> "the composer requires access or connection recovery"
      })
      return false
    }
    if (awaitsCommands) {
      // This stage only waits and has no outcome to check, so it never drops the submit.
      service.commandRequests.value.awaitCompletion()
    }
    return true
  }
}
