/*
 * Carries out one new-thread launch request and reports its outcome through the optional
 * reportResolved callback. run first looks for an existing row matching the application identity,
 * agent and route target. If a row is found, it resumes that thread and waits for the opened
 * callback. Otherwise it checks the workspace source and then hands creation to the create
 * pipeline. The shared results list is only read, to decide whether a failed pipeline result still
 * needs reporting.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.runtime.util.buildAgentThreadIdentity
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CompletableDeferred

/**
 * Launches a new thread. When a row already exists for the application identity, that thread
 * is resumed; otherwise a missing workspace source is refused, or the create pipeline runs.
 * Every outcome, including unexpected failures, is reported through [reportResolved].
 */
internal class NewThreadLaunchRunner(
  private val applicationIdentity: LocalSessionIdentity?,
  private val launchService: AgentThreadLaunchService,
  private val agentId: String,
  private val spec: NewThreadCreateSpec,
  private val callbacks: NewSessionLaunchCallbacks,
  private val entryPoint: AgentEntryPoint,
  private val launchProject: Project,
  private val options: NewSessionLaunchOptions,
  private val reportResolved: ((AgentPromptLaunchResult) -> Unit)?,
  private val results: MutableList<AgentPromptLaunchResult>,
) {
  suspend fun run() {
    try {
      // Without an application identity no lookup is made, so existing stays null and the create
      // path is taken.
      val existing =
        applicationIdentity?.let { appIdentity ->
          launchService.structuredSessionReplicaServiceProvider().findRow(appIdentity, agentId, spec.route.targetId)
        }
      if (existing != null) {
        // The context uses the found row's id as its thread id, so callbacks see the thread about
        // to be resumed.
        val context = AgentPreparedNewThreadLaunchContext(
          workspaceId = spec.workspaceId,
          agentId = agentId,
          harnessTargetId = spec.route.targetId,
          threadId = existing.id,
          threadIdentity = buildAgentThreadIdentity(agentId, existing.id),
          interactionSurfaceId = spec.route.interactionSurfaceId,
        )
        // A per-context builder takes precedence; if it is absent or returns null, the fixed
        // initialMessageRequest is used.
        val initialMessage = callbacks.initialMessageRequestBuilder?.invoke(context) ?: callbacks.initialMessageRequest
        // Runs before the thread view is opened, with the same context used for the initial
        // message.
        callbacks.preparedLaunchHandler?.invoke(context)
        // Completed only by the onOpened callback; any return value of openThreadViewThread is
        // ignored.
        val resumed = CompletableDeferred<AgentPromptLaunchResult>()
        launchService.openThreadViewThread(
          workspaceId = spec.workspaceId,
          thread = existing,
          entryPoint = entryPoint,
          project = launchProject,
          request = ResumeSessionRequest(
            projectDirectory = spec.projectDirectory,
            initialMessage = initialMessage,
            onOpened = { resumed.complete(it) },
            extraEnvVariables = options.extraEnvVariables,
            extraCommandArgs = options.extraCommandArgs,
            presentation = options.presentation.toSurfacePresentation(),
            openedThreadViewHandler = callbacks.openedThreadViewHandler,
            destination = options.destination,
          ),
        )
        // Suspends until onOpened supplies a result, which becomes the outcome reported below.
        val result = resumed.await()
        // A launched resume is reported against the existing thread.
        reportResolved?.invoke(
          if (result.launched) result.copy(threadId = existing.id, localIdentity = existing.localIdentity) else result
        )
        // Returning here skips both the workspace-source check and the create pipeline.
        return
      }
      // A non-null error means the workspace source is missing; it is reported as a failure
      // without a thread id and nothing is created.
      val missingPathError = launchService.createPipeline.refuseMissingWorkspaceSource(spec)
      if (missingPathError != null) {
        reportResolved?.invoke(AgentPromptLaunchResult.failure(missingPathError))
        return
      }
      // Failures raised during the run are forwarded at once with their thread id; the returned
      // value is the final outcome.
      val resolved = launchService.createPipeline.runPrepared(
        spec = spec,
        entryPoint = entryPoint,
        launchProject = launchProject,
        callbacks = callbacks,
        options = options,
        reportResolved = { failure, threadId ->
          reportResolved?.invoke(AgentPromptLaunchResult.failure(failure, threadId))
        },
      )
      // A launched result is always reported; a failed one only while results is empty, e.g. with
      // one entry already in results a failed resolution is not reported.
      if (resolved.launched || results.isEmpty()) reportResolved?.invoke(resolved)
    }
    catch (t: Throwable) {
      // Control-flow exceptions propagate untouched; other failures are reported before rethrowing.
      rethrowControlFlowException(t)
      // Sent as INTERNAL_ERROR without a thread id, even if this run already reported a result.
      reportResolved?.invoke(AgentPromptLaunchResult.failure(AgentPromptLaunchError.INTERNAL_ERROR))
      // The original throwable still reaches the caller, including when reportResolved is null.
      throw t
    }
  }

}
