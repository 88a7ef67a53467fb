/*
 * Runs one commit message generation attempt on an agent route and streams the agent's reply into
 * a generation output as it arrives. tryRunPrompt cuts the request's timeout to what the attempt
 * has left and picks the prompt for the route. It then hands the run to tryTurn, which feeds text
 * deltas to a parser and reports progress for all other events. Failures are raised as
 * AgentOneShotPromptException tied to a session. A setup check can run under its own budget, and
 * non-control-flow errors from it are logged and treated as needing no setup.
 */
package com.intellij.air.vcs.commit

import com.intellij.air.backend.session.api.AgentOneShotPromptException
import com.intellij.air.backend.session.api.AgentOneShotPromptFailureReason
import com.intellij.air.backend.session.api.AgentOneShotPromptRun
import com.intellij.air.backend.session.api.AgentOneShotSession
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import java.nio.file.Path
import kotlin.time.Duration
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withTimeoutOrNull

class AgentCommitMessageGenerationServiceImpl(
  private val agentSetup: AgentCommitMessageAgentSetupService,
) : AgentCommitMessageGenerationService {
  // A setup check that does not finish within the budget fails the attempt with a timeout.
  private suspend fun needsSetupWithin(
    route: AgentLaunchRoute,
    projectDir: Path,
    budget: Duration,
    session: AgentOneShotSession,
  ): Boolean {
    return withTimeoutOrNull(budget) {
      needsSetup(route, projectDir)
    } ?: throw AgentOneShotPromptException(AgentOneShotPromptFailureReason.TIMEOUT, session)
  }

  private suspend fun needsSetup(route: AgentLaunchRoute, projectDir: Path): Boolean {
    return try {
      agentSetup.needsSetup(route, projectDir)
    }
    catch (error: Throwable) {
      // Control-flow throwables such as cancellation are rethrown first, so only other failures
      // reach the warning and the false fallback that lets the launch go ahead.
      rethrowControlFlowException(error)
      LOG.warn("Could not check commit message agent setup for ${route.agentId}; trying the launch", error)
      false
    }
  }

  private suspend fun tryRunPrompt(
    source: AgentCommitMessageSource,
    output: GenerationOutput,
    modal: Boolean,
    attempt: CommitMessageAttemptState,
    preparation: GenerationPreparation,
    next: GenerationAttempt,
    hasNextCandidate: Boolean,
  ) {
    // A zero or negative remainder fails at once, before any prompt is sent.
    val remainingTimeout = attempt.remaining(preparation.request.timeout)
    if (!remainingTimeout.isPositive()) {
      throw AgentOneShotPromptException(AgentOneShotPromptFailureReason.TIMEOUT, attempt.session)
    }

    val request = preparation.request.copy(
      route = next.route,
      prompt = if (next.route == preparation.request.route) {
        preparation.request.prompt
      } else {
        preparation.promptBuilder(next.route.agentId)
      },
      modelChoice = next.modelChoice,
      timeout = remainingTimeout,
      useCandidateModels = hasNextCandidate,
    )

    val valid = preparation.prompts.run(request) { run ->
      tryTurn(source, output, modal, attempt, preparation, next, run)
    }
    // A false result, as when tryTurn's parser finishes with no message, becomes a FAILURE.
    if (!valid) {
      throw AgentOneShotPromptException(AgentOneShotPromptFailureReason.FAILURE, attempt.session)
    }
  }

  private suspend fun tryTurn(
    source: AgentCommitMessageSource,
    output: GenerationOutput,
    modal: Boolean,
    attempt: CommitMessageAttemptState,
    preparation: GenerationPreparation,
    next: GenerationAttempt,
    run: AgentOneShotPromptRun,
  ): Boolean {
    // Cancellation is checked before the session is published.
    currentCoroutineContext().ensureActive()

    val parser = AgentCommitMessageResponseParser()
    // The session is published before the debug check, so it is recorded even when a debug failure
    // for the family is thrown next.
    attempt.sessionPublished(run.session)
    next.family?.let {
      preparation.debugAccess.failure(it, run.session)?.let { failure -> throw failure }
    }
    run.events.collect { event ->
      when (event) {
        is ThreadDeltaEvent -> {
          parser.append(event.deltaText)
          // Partial visible text is pushed with false; only the finished message is pushed with
          // true.
          output.update(parser.visibleMessage, false)
        }
        is ThreadItemCompletedEvent,
        is ThreadItemStartedEvent,
        ThreadStartedEvent,
        TurnCompletedEvent,
        is TurnFailedEvent,
        TurnStartedEvent,
        is TurnCancelledEvent,
          -> attempt.progress(source, output, modal)
      }
    }

    run.awaitResult()
    // A null from finish returns false, while a blank message is treated as an empty response.
    val message = parser.finish() ?: return false
    if (message.isBlank()) {
      throw AgentOneShotPromptException(AgentOneShotPromptFailureReason.EMPTY_RESPONSE, run.session)
    }
    output.update(message, true)
    return true
  }

  private companion object {
    val LOG: Logger = Logger.getInstance(AgentCommitMessageGenerationServiceImpl::class.java)
  }
}
