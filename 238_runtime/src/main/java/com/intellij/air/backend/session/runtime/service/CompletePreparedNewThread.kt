/*
 * Finishes creating a new thread once its launch target has run. On a Ready outcome it builds a
 * session launch and asks the preparing view to complete with it. If the view opens, the launch's
 * resources pass to the published session; any other result releases the launch and turns the
 * preparing view into a failure screen. A shared flag, preparingViewClosed, lets every error path
 * call failPreparingView without touching a view that is already published or already failed.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionNewSessionRecorderSource
import com.intellij.air.backend.session.launch.AgentLaunchTargetExecutionOutcome
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.diagnostic.rethrowControlFlowException
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * Holds everything needed for one completion attempt, and run reads only these fields.
 */
internal class CompletePreparedNewThread(
  private val outcome: AgentLaunchTargetExecutionOutcome,
  private val launch: PreparedNewThreadLaunch,
  private val threadTitle: String,
  private val openedThreadView: PreparingSessionView,
  private val spec: NewThreadCreateSpec,
  private val release: AbandonedLaunchRelease,
  private val preparedSessionLaunch: PreparedSessionLaunch?,
  private val pipeline: AgentThreadCreatePipeline,
  private val threadId: String,
  private val recorderSource: AgentSessionNewSessionRecorderSource,
) {
  /**
   * Returns null when the view opened, or the error to report otherwise. Cancellation and
   * unexpected throwables are rethrown after the launch is released and the view is failed.
   */
  suspend fun run(): AgentPromptLaunchError? {
    // Set once the preparing view has been published or failed, so it is not failed again.
    val preparingViewClosed = Ref.BooleanRef()
    try {
      return when (outcome) {
        AgentLaunchTargetExecutionOutcome.Ready -> {
          val resolvedThreadTitle = resolveNewThreadTitle(launch.identity, threadTitle, launch.payload.displayText)
          val sessionLaunch = SessionViewLaunch(
            workspaceId = spec.workspaceId,
            projectDirectoryString = launch.projectDirectoryString,
            target = SessionViewTarget.NewThread(identity = launch.identity, title = resolvedThreadTitle, metadata = launch.pendingMetadata),
            launchSpec = launch.launchSpec,
            launchProfile = launch.launchProfile,
            mode = launch.mode,
            initialMessageDispatchPlan = launch.initialMessageDispatchPlan,
          )
          val published = openedThreadView.complete(sessionLaunch)
          // The flag is set before transferToPublishedSession, adoptLaunch and
          // publishAcceptedNewSessionBestEffort. If any of them throws, the generic catch still
          // releases the launch, but failPreparingView returns early and leaves the opened view
          // alone.
          if (published.outcome == ThreadViewOpenOutcome.OPENED) {
            preparingViewClosed.element = true
            release.transferToPublishedSession()
            preparedSessionLaunch?.let { pipeline.preparedSessionOwnership.adoptLaunch(it) }
            pipeline.publishAcceptedNewSessionBestEffort(
              fallbackProjectDirectory = spec.normalizedPath,
              launch = launch,
              threadId = threadId,
              resolvedThreadTitle = resolvedThreadTitle,
              recorderSource = recorderSource,
              launchHandle = preparedSessionLaunch,
            )
            null
          } else {
            LOG.warn("Session View publication was rejected for $threadId")
            release.release(launch.identity, reason = "publication rejection")
            // The view shows the outcome's own launchError, or INTERNAL_ERROR when there is none.
            // The caller always gets INTERNAL_ERROR on this path.
            failPreparingView(
              preparingViewClosed = preparingViewClosed,
              threadId = threadId,
              openedThreadView = openedThreadView,
              launch = launch,
              error = published.outcome.launchError ?: AgentPromptLaunchError.INTERNAL_ERROR,
            )
            AgentPromptLaunchError.INTERNAL_ERROR
          }
        }

        is AgentLaunchTargetExecutionOutcome.Failed -> {
          failPreparingView(
            preparingViewClosed = preparingViewClosed,
            threadId = threadId,
            openedThreadView = openedThreadView,
            launch = launch,
            error = outcome.error,
          )
          outcome.error
        }
      }
    }
    catch (e: CancellationException) {
      // The launch is released and the view is failed with CANCELLED. The exception is then
      // rethrown so cancellation keeps propagating.
      release.release(launch.identity, reason = "publication cancellation")
      failPreparingView(
        preparingViewClosed = preparingViewClosed,
        threadId = threadId,
        openedThreadView = openedThreadView,
        launch = launch,
        error = AgentPromptLaunchError.CANCELLED,
      )
      throw e
    }
    catch (t: Throwable) {
      // Control-flow exceptions leave here unchanged, so they skip the warning and the cleanup
      // below.
      rethrowControlFlowException(t)
      LOG.warn("Session View publication failed for $threadId", t)
      release.release(launch.identity, reason = "publication failure")
      failPreparingView(
        preparingViewClosed = preparingViewClosed,
        threadId = threadId,
        openedThreadView = openedThreadView,
        launch = launch,
        error = AgentPromptLaunchError.INTERNAL_ERROR,
      )
      throw t
    }
  }

  private suspend fun failPreparingView(
    preparingViewClosed: Ref.BooleanRef,
    threadId: String,
    openedThreadView: PreparingSessionView,
    launch: PreparedNewThreadLaunch,
    error: AgentPromptLaunchError,
  ) {
    if (preparingViewClosed.element) {
      return
    }
    try {
      // NonCancellable lets the view be failed even while the coroutine is cancelling, as happens
      // on the cancellation path.
      withContext(NonCancellable) {
        openedThreadView.fail(
          title = defaultNewThreadFailureTitle(launch.agentId),
          message = defaultNewThreadFailureMessage(launch.agentId, error),
        )
      }
      // The flag is set only after fail returns normally, so a fail call that throws leaves the
      // view open to another attempt.
      preparingViewClosed.element = true
    }
    catch (t: Throwable) {
      rethrowControlFlowException(t)
      // Any other failure is logged and swallowed, so the caller still sees run's original result
      // or exception.
      LOG.warn("Failed to fail preparing Session View for $threadId", t)
    }
  }

}
