/*
 * Starts a launch trace before the preparing view is opened and marks it with "view" once the view
 * is open. If trust is declined or the view is unavailable, the trace is finished as "aborted",
 * the optional failure callback is told the error, and a failure result is returned without
 * running the launch. On success, the same trace, identity and adjusted spec are handed to
 * runPrepared.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.runtime.util.buildAgentLaunchHandleIdentity
import com.intellij.air.backend.session.runtime.util.buildAgentThreadIdentity
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.project.Project
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.withContext

/**
 * Orchestrates a normal new-session launch: resolves the preliminary identity,
 * opens the preparing thread view and then runs the prepared launch in it.
 */
private suspend fun AgentThreadCreatePipeline.runPreparedSession(
  preparedSessionLaunch: PreparedSessionLaunch,
  reportFailure: ((AgentPromptLaunchError, String?) -> Unit)?,
  spec: NewThreadCreateSpec,
  options: NewSessionLaunchOptions,
  entryPoint: AgentEntryPoint,
  currentProject: Project,
  callbacks: NewSessionLaunchCallbacks,
): AgentPromptLaunchResult {
  // A blank preallocated id is treated as absent. For example, "  " becomes null, so the
  // launch-handle identity is used instead.
  val preallocatedThreadIdentity =
    spec.preallocatedThreadId?.takeUnless { it.isBlank() }
  val preliminaryIdentity =
    if (preallocatedThreadIdentity != null) {
      // If no thread identity can be built from a non-blank id, this falls back to the
      // launch-handle identity. In that case viewSpec still marks the thread as not fresh.
      buildAgentThreadIdentity(provider = spec.agentId, threadId = preallocatedThreadIdentity)
        ?: buildAgentLaunchHandleIdentity(spec.agentId)
    } else {
      buildAgentLaunchHandleIdentity(spec.agentId)
    }
  // freshThread is true only when no non-blank preallocated id was supplied. The original spec is
  // otherwise copied unchanged.
  val viewSpec = spec.copy(freshThread = preallocatedThreadIdentity == null)

  val trace = startNewThreadLaunchTrace(preliminaryIdentity)

  // The preparing view is opened under the launch modality, if one was given.
  val open =
    withContext(options.launchModalityState?.asContextElement() ?: EmptyCoroutineContext) {
      openPreparingNewThreadThreadView(
        spec = viewSpec,
        preliminaryIdentity = preliminaryIdentity,
        scope = ThreadViewHostProjectRoute.Resolve(
          project = currentProject,
          preferredProjectWindow = options.preferredSessionsWindow,
        ),
        bindRoute = callbacks.openedThreadViewHandler,
        baseWaitingTitle = options.threadTitle,
        waitingTitlePlaceholder = defaultNewThreadWaitingTitle(),
        presentation = options.presentation,
        destination = options.destination,
      )
    }
  val openedView =
    when (open) {
      is PreparingSessionViewOpen.Opened -> open.view
      is PreparingSessionViewOpen.TrustDeclined -> {
        // A declined trust prompt maps to CANCELLED. When reportFailure is null, the returned
        // failure result is the only signal.
        reportFailure?.invoke(AgentPromptLaunchError.CANCELLED, null)
        trace.finish(outcome = "aborted")
        return AgentPromptLaunchResult.failure(AgentPromptLaunchError.CANCELLED)
      }
      is PreparingSessionViewOpen.Unavailable -> {
        // Any other inability to open the view is reported as INTERNAL_ERROR.
        reportFailure?.invoke(AgentPromptLaunchError.INTERNAL_ERROR, null)
        trace.finish(outcome = "aborted")
        return AgentPromptLaunchResult.failure(AgentPromptLaunchError.INTERNAL_ERROR)
      }
    }
  trace.mark("view")

  // On this path runPrepared always gets prewarmRequested = true. It also receives viewSpec rather
  // than the original spec.
  return runPrepared(
    spec = viewSpec,
    openedView = openedView,
    entryPoint = entryPoint,
    trace = trace,
    currentProject = currentProject,
    preliminaryIdentity = preliminaryIdentity,
    callbacks = callbacks,
    options = options,
    prewarmRequested = true,
    reportFailure = reportFailure,
    preparedSessionLaunch = preparedSessionLaunch,
  )
}
