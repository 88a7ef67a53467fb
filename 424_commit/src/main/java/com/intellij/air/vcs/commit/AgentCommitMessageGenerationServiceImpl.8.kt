/*
 * Runs the project-level handling around agent commit message generation for one generation
 * attempt. A non-modal input request shows the agent's session through GenerationOutput under a
 * fresh disposable parented to the source owner, while a modal one fails the attempt instead.
 * Cleanup is ordered so that the per-attempt lifetime is disposed before generationState records
 * the job as finished. Terminal views are closed best-effort. The setup check before launch is
 * cached per route. Private data classes bundle the prepared inputs, the resolved routes and the
 * prompt intent.
 */
package com.intellij.air.vcs.commit

import com.intellij.air.backend.session.api.AgentOneShotPromptException
import com.intellij.air.backend.session.api.AgentOneShotPromptFailureReason
import com.intellij.air.backend.session.api.AgentOneShotSession
import com.intellij.air.backend.session.api.AgentSessionViewService
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.util.registry.RegistryManager
import java.nio.file.Path
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/**
 * The two suspend providers fetch their service each time they are invoked; by default they look
 * it up from the project, and callers can pass other lambdas in their place.
 */
@Service(Service.Level.PROJECT)
internal class AgentCommitMessageGenerationServiceImpl(
  project: Project,
  private val generationState: AgentCommitMessageGenerationState,
  private val configurationService: suspend () -> AgentCommitMessageGenerationConfigurationService = {
    project.serviceAsync<AgentCommitMessageGenerationConfigurationService>()
  },
  private val sessionViewsProvider: suspend () -> AgentSessionViewService = {
    project.serviceAsync<AgentSessionViewService>()
  },
) : AgentCommitMessageGenerationService {
  private suspend fun closeTerminalViews(session: AgentOneShotSession) {
    try {
      sessionViewsProvider().closeViews(
        localSessionId = session.localIdentity,
        workspaceId = session.workspaceId,
      )
    }
    catch (error: Throwable) {
      // Control-flow exceptions such as coroutine cancellation are rethrown first, so only real
      // failures reach the warning below.
      rethrowControlFlowException(error)
      // Closing the view is best-effort cleanup, so a failure is only logged.
      LOG.warn("Could not close the terminal view after commit message generation", error)
    }
  }

  private suspend fun handleInputRequest(
    source: AgentCommitMessageSource,
    output: GenerationOutput,
    modal: Boolean,
    attempt: CommitMessageAttemptState,
    session: AgentOneShotSession,
  ) {
    // A modal caller cannot host a terminal view, so the attempt is marked and then fails with
    // USER_INPUT_REQUIRED, carrying the session.
    if (modal) {
      attempt.modalInputRequested()
      throw AgentOneShotPromptException(AgentOneShotPromptFailureReason.USER_INPUT_REQUIRED, session)
    }

    attempt.inputRequested()
    // The lifetime is created on the EDT after checking that the attempt is not completed; as a
    // child of source.owner it is disposed when the owner is.
    val lifetime = withContext(Dispatchers.EDT) {
      check(!attempt.isCompleted) { "Cannot show terminal view inside a completed commit message generation." }
      Disposer.newDisposable(source.owner, "commit message input request")
    }
    output.progress(indeterminate = true)
    // Cancelling from the input request stops the whole generation for this owner with the STOP
    // reason.
    output.showInputRequest(session, lifetime) {
      generationState.cancel(source.owner, AgentCommitMessageCancellation.STOP)
    }
  }

  private suspend fun readDebugAccess(): AgentCommitMessageDebugAccess {
    return AgentCommitMessageDebugAccess.parse(RegistryManager.getInstanceAsync().get("air.vcs.commit.message.debug.access").asString())
  }

  // If the exception carries no session, the session argument is logged instead; either may be
  // null.
  private fun logPromptFailure(error: AgentOneShotPromptException, session: AgentOneShotSession?) {
    // Only the class of the cause is logged.
    LOG.info(
      "Commit message generation attempt failed: " +
        "reason=${error.reason}, " +
        "session=${(error.session ?: session)?.localIdentity}, " +
        "accessRefusal=${error.accessRefusal}, " +
        "runtimeCloseConfirmed=${error.runtimeCloseConfirmed}, " +
        "cause=${error.cause?.javaClass?.name}",
    )
  }

  private companion object {
    val LOG: Logger = thisLogger()

    private suspend fun GenerationPreparation.needsSetupBeforeLaunch(
      preparationCache: MutableMap<AgentLaunchRoute, Boolean>,
      owner: AgentCommitMessageGenerationServiceImpl,
      attempt: CommitMessageAttemptState,
      route: AgentLaunchRoute,
    ): Boolean {
      // The setup check runs once per route; later calls reuse the cached answer.
      return preparationCache.getOrPut(route) {
        // Only the first call per route computes the answer, using the attempt's remaining share
        // of request.timeout at that moment; projectDir and request come from the receiver.
        owner.needsSetupWithin(
          route,
          projectDir,
          attempt.remaining(request.timeout),
          attempt.session,
        )
      }
    }

    private fun generateOrCancelLambda(
      lifetime: CommitMessageGenerationLifetime,
      owner: AgentCommitMessageGenerationServiceImpl,
      source: Disposable,
      job: Job,
    ) {
      try {
        // The finally block makes generationState.finish run even if disposing the lifetime
        // throws.
        Disposer.dispose(lifetime)
      }
      finally {
        owner.generationState.finish(source, job)
      }
    }
  }
}

/**
 * Holds the inputs gathered before launch; sourceAgentProvider is read on demand and may return
 * null.
 */
private data class GenerationPreparation(
  val projectDir: Path,
  val sources: List<AgentCommitChangeSource>,
  val request: AgentCommitMessageGenerationRequest,
  val settings: AgentCommitMessageGenerationSettings,
  val identity: AgentCommitMessageGenerationIdentity,
  val routes: List<AgentLaunchRoute>,
  val sourceAgentProvider: () -> AgentIdentifier?,
)

private data class AgentRouteResolution(
  val readiness: AgentPromptModelReadiness,
  val routes: List<AgentLaunchRoute>,
)

private data class CommitMessagePromptIntent(
  val source: AgentCommitMessageSource,
  val sources: List<AgentCommitChangeSource>,
  val language: String,
)

internal interface GenerationHandoff

/**
 * The service reports progress, the final message, input requests and failures through these
 * callbacks; runtimeClosed tells whether the agent runtime was closed.
 */
internal interface GenerationOutput {
  suspend fun progress(indeterminate: Boolean)
  fun commitMessage(message: String, runtimeClosed: Boolean, attempt: CommitMessageAttemptState)
  suspend fun showInputRequest(
    session: AgentOneShotSession,
    lifetime: Disposable,
    onCancel: () -> Unit,
  )

  fun failed(title: @NlsContexts.DialogTitle String, message: @NlsContexts.DialogMessage String, runtimeClosed: Boolean)
}
