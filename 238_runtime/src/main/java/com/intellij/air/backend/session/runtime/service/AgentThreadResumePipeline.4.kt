/*
 * Resumes agent threads into a Session View through an open executor, with helpers that show a
 * surface-switch failure as a preparing view, refresh a preparing view's progress text, and turn
 * external inventory placeholder rows into local sessions before the view opens. The UI helpers
 * run their work in runCatching, rethrow control-flow exceptions such as cancellation, and only
 * log other errors, so a display problem never aborts the resume. Materialization returns a
 * ResumeStepResolution: Resolved with the thread, rewritten or not, or Failed carrying the error,
 * an unavailable-kind and details.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapters
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.SessionExternalMaterializationOutcome
import com.intellij.air.backend.session.api.SessionExternalMaterializationRequest
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.agentLaunchRouteOrNull
import com.intellij.air.backend.session.api.isExternalInventoryPlaceholderRow
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentThreadViewDeferredStartPhase
import com.intellij.air.shared.session.AgentThreadViewDeferredStartState
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.session.temporaryAgentThreadLaunchProfile
import com.intellij.diagnostic.rethrowControlFlowException

internal class AgentThreadResumePipeline(
  private val threadViewOpenExecutor: AgentThreadViewOpenExecutor,
) {

  /**
   * Opens the resumed thread's view straight into a failure state; the request needs the row's
   * launch route, so a row without one is only logged and nothing is shown.
   */
  private suspend fun openSurfaceSwitchFailure(open: ResumeOpen, details: String) {
    val thread = open.thread
    val route = thread.agentLaunchRouteOrNull() ?: run {
      LOG.warn("Cannot show the surface switch failure for ${thread.agentId.value}:${thread.id}: the row has no launch route")
      return
    }
    runCatching {
      val request = sessionViewOpenRequest(
        open = open,
        workspaceId = open.workspaceId,
        projectPath = open.projectDirectory,
        target = SessionViewTarget.ResumedThread(thread = thread),
        launchProfile = route.temporaryAgentThreadLaunchProfile(mode = AgentThreadLaunchMode.DEFAULT),
      )
      // The FAILURE_NO_START phase shows the failure title, surface message and the caller's
      // details as metadata, without starting the agent.
      val state = AgentThreadViewDeferredStartState(
        phase = AgentThreadViewDeferredStartPhase.FAILURE_NO_START,
        title = AgentThreadsBundle.message("toolwindow.thread.opening.failed.title"),
        description = AgentThreadsBundle.message("toolwindow.thread.opening.failed.surface"),
        metadata = details,
      )
      threadViewOpenExecutor.openPreparing(request = request, state = state)
    }.onFailure { error ->
      rethrowControlFlowException(error)
      LOG.warn("Failed to show the surface switch failure for ${thread.agentId.value}:${thread.id}", error)
    }
  }

  private suspend fun updatePreparingOpenProgress(
    openedPreparingView: PreparingSessionView?,
    message: String,
  ) {
    // A null view or one that no longer requires completion is skipped; past this check the
    // compiler smart-casts the view to non-null for the update and log calls.
    if (openedPreparingView?.completionRequired != true) return
    runCatching {
      openedPreparingView.update(
        title = AgentThreadsBundle.message("toolwindow.thread.opening.title"),
        description = message,
      )
    }.onFailure { error ->
      rethrowControlFlowException(error)
      LOG.warn("Failed to update preparing Session View progress for ${openedPreparingView.surfaceKey.tabKey}", error)
    }
  }

  /**
   * Materializes an external inventory placeholder row into a concrete Session before the Thread View opens;
   * other rows, and placeholders that cannot be materialized, pass through unchanged with
   * `materializedExternalSession == false`.
   */
  private suspend fun materializeExternalSessionBeforeOpen(
    workspaceId: SessionWorkspaceId,
    projectDirectory: String,
    thread: AgentThread,
    route: AgentLaunchRoute,
  ): ResumeStepResolution<MaterializedExternalSession> {
    // Shared result for every pass-through case: the original thread, flagged as not materialized.
    val unchanged = ResumeStepResolution.Resolved(MaterializedExternalSession(thread = thread, materializedExternalSession = false))
    if (!thread.isExternalInventoryPlaceholderRow()) {
      return unchanged
    }

    // A missing or blank agent session id, or no adapter for the route's target, leaves the
    // placeholder unchanged rather than failing the resume.
    val agentSessionId = thread.agentSessionId?.takeIf { it.isNotBlank() } ?: return unchanged
    val adapter = AgentSessionRuntimeAdapters.resolvedOrNull(route.targetId) ?: return unchanged
    val ref = SessionRef(
      projectPathKey = SessionLogPathKey.ofProjectDirectory(projectDirectory),
      sessionId = thread.id,
    )
    // The title is forwarded only when non-blank and different from the agent session id, so a
    // title that merely repeats the id is sent as null.
    val request = SessionExternalMaterializationRequest(
      ref = ref,
      route = route,
      workspaceId = workspaceId,
      projectPath = projectDirectory,
      agentSessionId = agentSessionId,
      title = thread.title.takeIf { it.isNotBlank() && it != agentSessionId },
      updatedAt = thread.displayOrderAt,
      localIdentity = thread.localIdentity,
      sourceData = thread.sourceData,
    )

    val outcome = adapter.materializeExternalSession(request)
    // Materialized and AwaitingProvisioning give a new local id with no path key; Existing also
    // gives the path key the session already lives under; Unsupported passes through; Failed maps
    // the outcome to a failed resolution.
    val (localSessionId, existingPathKey) = when (outcome) {
      is SessionExternalMaterializationOutcome.Materialized -> outcome.sessionId to null
      is SessionExternalMaterializationOutcome.Existing -> outcome.sessionId to outcome.pathKey
      is SessionExternalMaterializationOutcome.AwaitingProvisioning -> outcome.sessionId to null
      SessionExternalMaterializationOutcome.Unsupported -> return unchanged
      is SessionExternalMaterializationOutcome.Failed -> return ResumeStepResolution.Failed(
        error = outcome.error,
        kind = outcome.resumeUnavailableKind(),
        details = outcome.details,
      )
    }

    // The copy swaps the placeholder id for the local session id; its project path comes from the
    // Existing path key when present, otherwise from projectDirectory.
    val materializedThread = thread.copy(
      id = localSessionId.value,
      localIdentity = LocalSessionIdentity(
        projectPath = (existingPathKey ?: SessionLogPathKey.ofProjectDirectory(projectDirectory)).projectPath,
        sessionId = localSessionId,
      ),
    )
    LOG.info(
      "Materialized external session before Thread View open: agent=${thread.agentId.value}, target=${thread.launchTargetId.value}, " +
        "placeholderThread=${thread.id}, agentSessionId=$agentSessionId, localSessionId=$localSessionId, outcome=${outcome::class.java.simpleName}"
    )
    // The path key is passed on as well, so later steps can reach an existing session under the
    // key it was found with.
    return ResumeStepResolution.Resolved(
      MaterializedExternalSession(thread = materializedThread, materializedExternalSession = true, pathKey = existingPathKey),
    )
  }

}
