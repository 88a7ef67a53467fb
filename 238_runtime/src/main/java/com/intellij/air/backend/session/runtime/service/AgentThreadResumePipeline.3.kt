/*
 * Drives one resume request from a requested thread to an opened or rebound Thread View, as a
 * linear series of steps whose helpers return either a resolved value or a failure carrying an
 * error. Any failing step reports the error through the request's promptLaunchResolved callback
 * and returns early. Before anything is opened, the surface, archive and launch route are
 * resolved. After that, a preparing view may be opened and updated with progress messages. The
 * locals completed, failure and openedPreparingView are shared with the finally block, which fails
 * a preparing view that needed completion but was not completed.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.agentLaunchRouteOrNull
import com.intellij.air.backend.session.api.sessionWorkspaceIdFromBackendPath
import com.intellij.air.backend.session.launch.AgentPromptLaunchSupports
import com.intellij.air.backend.session.launch.resolveExactAgentLaunchRoute
import com.intellij.air.backend.session.runtime.statistics.AgentTargetKind
import com.intellij.air.backend.session.runtime.statistics.AgentTelemetry
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.session.temporaryAgentThreadLaunchProfile
import com.intellij.air.shared.session.AgentThreadResumeUnavailableKind
import com.intellij.air.shared.session.AgentThreadViewDeferredStartPhase
import com.intellij.air.shared.session.AgentThreadViewDeferredStartState
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.project.Project

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

// Runs a resume request: opens a session view, materializes the external session, rebinds to an
// existing surface when one matches, and otherwise plans and dispatches the open, reporting
// failures to the preparing view.
internal class AgentThreadResumePipeline(
  private val threadViewOpenExecutor: AgentThreadViewOpenExecutor,
  private val resolveArchivedOpen: suspend (
    workspaceId: SessionWorkspaceId,
    normalizedPath: String,
    projectDirectory: String,
    thread: AgentThread,
    descriptor: AgentDescriptor,
  ) -> ArchivedThreadOpenResolution,
  private val surfaceCounterpartRebinder: AgentSessionSurfaceCounterpartRebinder,
  private val notifyResumeUnavailable: (Project?, AgentThreadResumeUnavailableKind) -> Unit,
) {
  /**
   * Returns nothing: the outcome goes to promptLaunchResolved when that callback is set. Every
   * normal return calls it once, either with a failure or with a result from a rebind or a
   * dispatch.
   */
  suspend fun run(open: ResumeOpen) {
    val request = open.request
    val promptLaunchResolved = request.promptLaunchResolved
    // Only logs here; the open goes on past this check.
    if (open.isSubAgent && request.initialMessageRequest != null) {
      LOG.warn(
        "Dropping the prompt of a sub-agent open ${logDescription(open, open.thread)}: " +
        "a sub-agent open carries no prompt"
      )
    }

    // Sub-agent opens skip surface resolution and use the thread as given.
    val requestedSurfaceThread = if (open.isSubAgent) {
      RequestedSurfaceThread(open.thread, false)
    }
    else {
      when (val resolution = resolveRequestedSurfaceThread(open)) {
        is ResumeStepResolution.Failed -> {
          // No view exists yet, so the failure is reported and a surface switch failure is shown
          // for the request.
          promptLaunchResolved?.invoke(AgentPromptLaunchResult.failure(resolution.error))
          openSurfaceSwitchFailure(open, resolution.details)
          return
        }
        is ResumeStepResolution.Resolved -> resolution.value
      }
    }

    // The archive step can yield a different thread, and later steps read archiveResolution.thread
    // rather than the requested one.
    val archiveResolution = resolveArchivedOpen(
      open.workspaceId,
      open.normalizedPath,
      open.projectDirectory,
      requestedSurfaceThread.thread,
      open.descriptor,
    )
    val archivedOpenThread = archiveResolution.thread
    val archivedOpenThreadLog = logDescription(open, archivedOpenThread)
    // Without an exact launch route there is nothing to launch, so the open ends before any view
    // is created.
    val openedRoute = archivedOpenThread.agentLaunchRouteOrNull()
    if (openedRoute == null) {
      LOG.warn(
        "Cannot open Thread View session $archivedOpenThreadLog: " +
        "thread has no exact launch route"
      )
      promptLaunchResolved?.invoke(AgentPromptLaunchResult.failure(AgentPromptLaunchError.INTERNAL_ERROR))
      // Only sub-agent opens tell the user, using the HELPER_SESSION_BUSY kind.
      if (open.isSubAgent) {
        notifyResumeUnavailable(open.currentProject, AgentThreadResumeUnavailableKind.HELPER_SESSION_BUSY)
      }
      return
    }
    // The resolved agent is not kept; this only checks that the route still resolves against the
    // current catalog snapshot.
    resolveExactAgentLaunchRoute(openedRoute, Agents.catalogAssemblySnapshot()) ?: run {
      LOG.warn(
        "Cannot open Thread View session $archivedOpenThreadLog: " +
        "agent is not found for ${routeLogDescription(openedRoute)}"
      )
      promptLaunchResolved?.invoke(AgentPromptLaunchResult.failure(AgentPromptLaunchError.AGENT_NOT_FOUND))
      return
    }

    // The finally block reads these three values to decide whether a preparing view must be
    // failed, and with which error.
    var completed = false
    var failure: PreparingFailure? = null
    var openedPreparingView: PreparingSessionView? = null
    try {
      // A preparing view is opened only when no counterpart surface was found. With a counterpart,
      // openedPreparingView stays null, progress updates get null, and the finally block does
      // nothing.
      if (requestedSurfaceThread.counterpart == null) {
        val openRequest = open.sessionViewOpenRequest(
          workspaceId = open.workspaceId,
          requestProjectDir = open.projectDirectory,
          target = SessionViewTarget.ResumedThread(
            thread = archivedOpenThread,
            subAgent = open.subAgent,
          ),
          launchProfile = temporaryAgentThreadLaunchProfile(
            route = openedRoute,
            launchMode = AgentThreadLaunchMode.DEFAULT,
          ),
        )
        // The view starts in the WAITING phase with opening texts, then the progress steps below
        // update it.
        when (
          val preparingOpen = threadViewOpenExecutor.openPreparing(
            request = openRequest,
            initialDeferredStart = AgentThreadViewDeferredStartState(
              phase = AgentThreadViewDeferredStartPhase.WAITING,
              title = AgentThreadsBundle.message("toolwindow.thread.opening.title"),
              message = AgentThreadsBundle.message("toolwindow.thread.opening.message"),
            ),
          )
        ) {
          is PreparingSessionViewOpen.Opened -> openedPreparingView = preparingOpen.view
          // Declined trust ends as CANCELLED with no view opened, so the finally block has nothing
          // to fail.
          PreparingSessionViewOpen.TrustDeclined -> {
            promptLaunchResolved?.invoke(AgentPromptLaunchResult.failure(AgentPromptLaunchError.CANCELLED))
            return
          }
          PreparingSessionViewOpen.Unavailable -> {
            promptLaunchResolved?.invoke(AgentPromptLaunchResult.failure(AgentPromptLaunchError.INTERNAL_ERROR))
            return
          }
        }
      }
      updatePreparingOpenProgress(
        openedPreparingView = openedPreparingView,
        message = AgentThreadsBundle.message("toolwindow.thread.opening.progress.local.state"),
      )

      // Sub-agents skip materialization and keep the archived thread unchanged.
      val materializedOpen: MaterializedExternalSession = if (open.isSubAgent) {
        MaterializedExternalSession(archivedOpenThread, false)
      }
      else {
        when (val resolution = materializeExternalSessionBeforeOpen(
          workspaceId = open.workspaceId,
          projectDirectory = open.projectDirectory,
          openedThread = archivedOpenThread,
          openedRoute = openedRoute,
        )) {
          is ResumeStepResolution.Failed -> {
            LOG.warn(
              "Cannot open Thread View session $archivedOpenThreadLog: " +
              "external session materialization failed with ${resolution.error}"
            )
            failure = PreparingFailure(resolution.error, resolution.details)
            promptLaunchResolved?.invoke(AgentPromptLaunchResult.failure(resolution.error))
            // When the view needs completion, this failure, with its details, is reported through
            // the view by the finally block. The separate notification is therefore shown only
            // when no such view will report it.
            if (openedPreparingView?.completionRequired != true) {
              resolution.notificationKind?.let { notificationKind ->
                notifyResumeUnavailable(open.currentProject, notificationKind)
              }
            }
            return
          }
          is ResumeStepResolution.Resolved -> resolution.value
        }
      }
      val openedThread = materializedOpen.thread
      // A non-null pathKey replaces both the normalized path and the project directory. For
      // example, with pathKey null both stay as requested and workspaceId is reused. When the path
      // changes, the workspace id is derived again from the new path.
      val effectiveNormalizedPath = materializedOpen.pathKey ?: open.normalizedPath
      val effectiveWorkspaceId = if (effectiveNormalizedPath == open.normalizedPath) {
        open.workspaceId
      }
      else {
        sessionWorkspaceIdFromBackendPath(effectiveNormalizedPath)
      }
      val effectiveProjectDirectory = materializedOpen.pathKey ?: open.projectDirectory
      val openedThreadLog = logDescription(open, openedThread, effectiveNormalizedPath)
      updatePreparingOpenProgress(
        openedPreparingView = openedPreparingView,
        message = AgentThreadsBundle.message("toolwindow.thread.opening.progress.launch.settings"),
      )
      val currentProject = open.currentProject
      val counterpart = requestedSurfaceThread.counterpart
      // Rebinding to an existing surface needs both a counterpart and a current project.
      if (counterpart != null && currentProject != null) {
        // Called before the rebind attempt, so it runs even when the rebind then yields nothing
        // and the open falls through to a normal launch.
        AgentSessionOpenSurfacePolicy.sessionLeftForCounterpart(
          project = currentProject,
          normalizedPath = effectiveNormalizedPath,
          projectDirectory = effectiveProjectDirectory,
          thread = open.thread,
        )
        // The rebind needs the original thread's own route. If that thread has none, rebound is
        // null and the normal open path continues.
        val rebound = open.thread.agentLaunchRouteOrNull()
          ?.let { sourceRoute ->
            surfaceCounterpartRebinder.rebind(
              project = currentProject,
              normalizedPath = effectiveNormalizedPath,
              sourceRoute = sourceRoute,
              sourceThreadId = open.thread.id,
              targetRoute = counterpart.route,
              targetThreadId = counterpart.sessionId,
            )
          }
        // completed stays false here, but a counterpart means no preparing view was opened, so the
        // finally block has nothing to fail.
        if (rebound != null) {
          LOG.info(
            "Rebound open Thread View session $openedThreadLog to existing surface ${rebound.tabKey}"
          )
          AgentTelemetry.logThreadOpenRequested(
            open.entryPoint,
            open.thread.agentId,
            AgentTargetKind.THREAD,
          )
          open.request.openedThreadViewHandler?.invoke(currentProject, rebound)
          promptLaunchResolved?.invoke(AgentPromptLaunchResult.SUCCESS)
          return
        }
      }
      // The prompt plan depends on the prompt support registered for the opened route, so the same
      // request may be planned differently per agent.
      val initialMessagePlan = buildInitialMessagePlan(
        initialMessageRequest = open.initialMessageRequest,
        promptSupport = AgentPromptLaunchSupports.find(openedRoute),
      )
      // Decides which thread receives the prompt, taking into account the archive result, a
      // carried-over draft and whether an external session was just created.
      val effectiveThread = when (
        val resolution = resolvePromptTargetThread(
          normalizedPath = effectiveNormalizedPath,
          openedThread = openedThread,
          archiveResolution = archiveResolution,
          openedRoute = openedRoute,
          initialMessageRequest = open.initialMessageRequest,
          initialMessagePlan = initialMessagePlan,
          carriedOverDraft = requestedSurfaceThread.carriedOver,
          externalSessionCreated = materializedOpen.externalSessionResolved,
        )
      ) {
        is ResumeStepResolution.Failed -> {
          LOG.warn(
            "Cannot open Thread View session $openedThreadLog: " +
            "prompt target resolution failed with ${resolution.error}"
          )
          failure = PreparingFailure(resolution.error)
          promptLaunchResolved?.invoke(AgentPromptLaunchResult.failure(resolution.error))
          return
        }
        is ResumeStepResolution.Resolved -> resolution.value
      }
      // A true result lets the open go on. Only non-sub-agent opens move the pending surface to
      // the effective thread.
      if (confirmBranchMismatch(effectiveNormalizedPath, effectiveThread, currentProject)) {
        if (!open.isSubAgent) {
          rebindPendingSurface(effectiveNormalizedPath, effectiveThread)
        }
      }
      else {
        // A rejected branch mismatch counts as a user cancel, so CANCELLED is both recorded for
        // the view and sent to the callback.
        val effectiveThreadLog = logDescription(open, effectiveThread, effectiveNormalizedPath)
        LOG.info("Cancelled Thread View session open $effectiveThreadLog: branch mismatch was rejected")
        val cancelled = PreparingFailure(AgentPromptLaunchError.CANCELLED)
        failure = cancelled
        promptLaunchResolved?.invoke(AgentPromptLaunchResult.failure(AgentPromptLaunchError.CANCELLED))
        return
      }
      updatePreparingOpenProgress(
        openedPreparingView = openedPreparingView,
        message = AgentThreadsBundle.message("toolwindow.thread.opening.progress.launch.plan"),
      )
      // Unlike the earlier steps, a planning failure is not logged here; it is only recorded and
      // reported.
      val plannedOpen = when (
        val resolution = planResumeLaunch(
          open = open,
          effectiveNormalizedPath = effectiveNormalizedPath,
          effectiveThread = effectiveThread,
          openedRoute = openedRoute,
          effectiveProjectDirectory = effectiveProjectDirectory,
          initialMessagePlan = initialMessagePlan,
        )
      ) {
        is ResumeStepResolution.Failed -> {
          failure = PreparingFailure(resolution.error)
          promptLaunchResolved?.invoke(AgentPromptLaunchResult.failure(resolution.error))
          return
        }
        is ResumeStepResolution.Resolved -> resolution.value
      }
      updatePreparingOpenProgress(
        openedPreparingView = openedPreparingView,
        message = AgentThreadsBundle.message("toolwindow.thread.opening.progress.open.view"),
      )
      // The dispatch gets the effective workspace, directory and thread worked out above, not the
      // values from the original request.
      val dispatchResult = dispatchOpen(
        open,
        ResolvedResume(
          workspaceId = effectiveWorkspaceId,
          projectDirectory = effectiveProjectDirectory,
          thread = effectiveThread,
          openedRoute = openedRoute,
          archiveResolution = archiveResolution,
          plannedOpen = plannedOpen,
          initialMessagePlan = initialMessagePlan,
          openedPreparingView = openedPreparingView,
          externalSessionCreated = materializedOpen.externalSessionResolved,
        ),
      )
      // Only the dispatch can mark the surface completed. A launch error is recorded so the
      // finally block fails an uncompleted view with that same error.
      completed = dispatchResult.surfaceCompleted
      dispatchResult.launchResult.error?.let { error ->
        failure = PreparingFailure(error)
      }
      promptLaunchResolved?.invoke(dispatchResult.launchResult)
    }
    finally {
      // Runs on every exit: early returns, exceptions and cancellation. It acts only when the view
      // required completion and the dispatch did not complete it.
      if (openedPreparingView?.completionRequired == true && !completed) {
        val preparingView = openedPreparingView
        // Cancellation takes precedence over any recorded failure. Otherwise the recorded failure
        // is used, or INTERNAL_ERROR when none was set, for example when an exception escaped
        // before any step recorded one.
        val reportedFailure = if (!currentCoroutineContext().isActive) {
          PreparingFailure(AgentPromptLaunchError.CANCELLED)
        }
        else {
          failure ?: PreparingFailure(AgentPromptLaunchError.INTERNAL_ERROR)
        }
        try {
          // NonCancellable lets the view be failed even while the coroutine is being cancelled.
          withContext(NonCancellable) {
            failPreparingView(preparingView, reportedFailure)
          }
        }
        catch (exception: Throwable) {
          // Control-flow exceptions are rethrown. Any other exception is only logged, so it does
          // not replace the outcome already being propagated.
          rethrowControlFlowException(exception)
          LOG.warn("Failed to fail preparing Session View for ${preparingView.surfaceKey.tabKey}", exception)
        }
      }
    }
  }
}
