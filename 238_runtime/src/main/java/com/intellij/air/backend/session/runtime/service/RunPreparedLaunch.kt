/*
 * Runs one new-thread launch after a preparing Session View is already open, and turns the outcome
 * of each stage into an AgentPromptLaunchResult. Control passes through a view check, an optional
 * host-trust wait, the preparation gate, prepare, an optional completion claim and
 * completePrepared, then a sync refresh on success. Every return path finishes the launch trace,
 * with outcome "aborted" on failure. After prepare succeeds, the launch identity is released on a
 * duplicate rejection or when completion throws.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.runtime.statistics.AgentTelemetry
import com.intellij.air.backend.session.runtime.statistics.AgentWorkspaceRoleResolver
import com.intellij.air.shared.core.statistics.AgentLaunchPhaseTrace
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

import java.util.concurrent.CancellationException

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

private suspend fun AgentThreadCreatePipeline.runPreparedLaunch(
  trace: AgentLaunchPhaseTrace?,
  fallbackPendingIdentity: String,
  openedThreadView: PreparingSessionView,
  reportFailure: ((AgentPromptLaunchError, String?) -> Unit)?,
  failPreparingViewOnPreparationFailure: Boolean,
  spec: NewThreadCreateSpec,
  currentProject: Project,
  callbacks: NewSessionLaunchCallbacks,
  options: NewSessionLaunchOptions,
  claimCompletion: (() -> Boolean)?,
  entryPoint: AgentEntryPoint,
  accepted: PreparedSessionLaunch,
): AgentPromptLaunchResult {
  // Reuses the caller's trace when one is given; otherwise starts a new one keyed by
  // fallbackPendingIdentity.
  val launchTrace = trace ?: startNewThreadLaunchTrace(fallbackPendingIdentity)
  // The launch is only valid with a view whose completionRequired flag is set, so it fails with
  // INTERNAL_ERROR before any waiting or preparation.
  if (!openedThreadView.completionRequired) {
    LOG.warn("New session launch requires a preparing Session View for $fallbackPendingIdentity")
    reportFailure?.invoke(AgentPromptLaunchError.INTERNAL_ERROR, null)
    launchTrace.finish(outcome = "aborted")
    return AgentPromptLaunchResult.failure(AgentPromptLaunchError.INTERNAL_ERROR)
  }
  if (openedThreadView.awaitingHostTrust) {
    // A false result from await is treated as a cancellation, and the view is marked failed only
    // when failPreparingViewOnPreparationFailure is set.
    if (!openedThreadView.project.service<ProjectTrustAwaiter>().await()) {
      reportFailure?.invoke(AgentPromptLaunchError.CANCELLED, null)
      if (failPreparingViewOnPreparationFailure) {
        openedThreadView.fail(
          title = defaultNewThreadFailureTitle(spec.agentId),
          message = defaultNewThreadFailureMessage(spec.agentId, AgentPromptLaunchError.CANCELLED),
        )
      }
      launchTrace.finish(outcome = "aborted")
      return AgentPromptLaunchResult.failure(AgentPromptLaunchError.CANCELLED)
    }
  }
  try {
    // Suspends until preparation for this destination and surface key is ready. Any throw,
    // including cancellation, abandons the unprepared launch, reports CANCELLED and is then
    // rethrown.
    preparationGate.awaitPreparation(openedThreadView.destination, openedThreadView.surfaceKey)
  } catch (failure: Throwable) {
    // Runs even if this coroutine is already cancelled.
    withContext(NonCancellable) { abandonUnpreparedLaunch(openedThreadView, spec, accepted, context = this@runPreparedLaunch) }
    launchTrace.finish(outcome = "aborted")
    reportFailure?.invoke(AgentPromptLaunchError.CANCELLED, null)
    throw failure
  }
  // A Failed result carries its own error into the report, the view's failure message and the
  // returned failure.
  when (val preparedLaunch = prepare(spec, currentProject, callbacks, options, fallbackPendingIdentity, launchTrace)) {
    is NewThreadLaunchPreparationResult.Failed -> {
      reportFailure?.invoke(preparedLaunch.error, null)
      if (failPreparingViewOnPreparationFailure) {
        openedThreadView.fail(
          title = defaultNewThreadFailureTitle(spec.agentId),
          message = defaultNewThreadFailureMessage(spec.agentId, preparedLaunch.error),
        )
      }
      launchTrace.finish(outcome = "aborted")
      return AgentPromptLaunchResult.failure(preparedLaunch.error)
    }

    is NewThreadLaunchPreparationResult.Prepared -> {
      // A null claimCompletion means no claim is needed. A false result means the launch is
      // rejected as a duplicate, so the prepared identity is released and nothing is reported to
      // reportFailure.
      if (claimCompletion != null && !claimCompletion()) {
        preparedLaunch.launch.abandonedLaunchRelease.release(preparedLaunch.launch.identity, reason = "duplicate launch rejection")
        launchTrace.finish(outcome = "aborted")
        return AgentPromptLaunchResult.failure(AgentPromptLaunchError.DROPPED_DUPLICATE)
      }
      val launch = preparedLaunch.launch
      AgentTelemetry.logThreadCreateRequested(
        entryPoint = entryPoint,
        agentId = launch.agentId,
        workspaceRole = AgentWorkspaceRoleResolver.resolve(spec.workspaceId, currentProject),
      )
      // completePrepared returns null on success or an error otherwise. A throw releases the
      // launch identity, with a reason that tells cancellation apart from other failures, and is
      // rethrown. The "complete" mark is recorded on every path.
      val completionError = try {
        completePrepared(openedThreadView, launch, spec, options.threadTitle, options.launchModalityState, launchTrace, accepted)
      } catch (failure: CancellationException) {
        launch.abandonedLaunchRelease.release(launch.identity, reason = "completion cancellation")
        throw failure
      } catch (failure: Throwable) {
        launch.abandonedLaunchRelease.release(launch.identity, reason = "completion failure")
        throw failure
      } finally {
        launchTrace.mark("complete")
      }
      // Both the report and the result carry launch.runtimeThreadId alongside the completion
      // error.
      completionError?.let {
        reportFailure?.invoke(it, launch.runtimeThreadId)
        launchTrace.finish(outcome = "aborted")
        return AgentPromptLaunchResult.failure(it, launch.runtimeThreadId)
      }
      // The trace is finished before the refresh, so the refresh time is left out of it.
      launchTrace.finish()
      syncService.refreshAgentAfterCreateNewThread(
        normalizedPath = spec.normalizedPath,
        agentId = launch.agentId,
        refreshPathAfterCreateNewThread = launch.descriptor.refreshPolicy.refreshPathAfterCreateNewThread,
      )
      return AgentPromptLaunchResult.success(launch.runtimeThreadId)
    }
  }
}
