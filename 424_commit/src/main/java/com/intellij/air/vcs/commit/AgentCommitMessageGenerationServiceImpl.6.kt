/*
 * Tries a prepared list of agent launch candidates in order until one commit-message prompt
 * succeeds. For each candidate it checks whether setup is needed, looks ahead for a later
 * launchable candidate, runs the prompt and reports telemetry for launched attempts. Refusals that
 * allow moving on are remembered, refusals pointing to setup mark the route, and other errors
 * propagate. A setup route is returned only when no refusal was remembered.
 */
package com.intellij.air.vcs.commit

import com.intellij.air.backend.session.api.AgentOneShotPromptException
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import kotlin.time.TimeSource
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

internal class AgentCommitMessageGenerationServiceImpl(
  private val project: Project,
) : AgentCommitMessageGenerationService {
  /**
   * Walks the candidate attempts in order, runs the prompt for each one and decides
   * whether to move on to the next candidate, request setup, or give up.
   */
  private suspend fun tryAttempts(
    source: AgentCommitMessageSource,
    output: GenerationOutput,
    modal: Boolean,
    attempt: CommitMessageAttemptState,
    preparation: GenerationPreparation,
    report: CommitMessageGenerationReport,
  ): CandidateSequenceResult {
    var lastRefusal: AgentOneShotPromptException? = null
    // Shared by every needsSetupBeforeLaunch call in this method, including the look-ahead below.
    val setupChecks = HashMap<AgentLaunchRoute, Boolean>()
    for ((index, next) in preparation.attempts.withIndex()) {
      // Stops before starting another prompt if the coroutine was cancelled.
      currentCoroutineContext().ensureActive()
      attempt.nextCandidate()
      val started = TimeSource.Monotonic.markNow()
      // Snapshots let the finally block count only this attempt's input wait and interruptions.
      val inputWaitBefore = attempt.inputWait()
      val interruptionsBefore = attempt.interruptions
      var result = AgentCommitMessageAttemptResult.CANCELLED
      // The attempt is reported only once its prompt has actually been launched.
      var launched = false
      try {
        if (needsSetupBeforeLaunch(setupChecks, preparation, attempt, next.route)) {
          attempt.setupRequired(next.route)
          LOG.info("Skipping commit message candidate ${next.route.agentId}: setup is required")
          continue
        }
        // Skips later candidates needing setup; with three attempts at index 0 where attempt 1
        // needs setup and attempt 2 doesn't, this ends at 2 and hasLaunchableNext is true.
        var candidateIndex = index + 1
        while (candidateIndex < preparation.attempts.size &&
               needsSetupBeforeLaunch(setupChecks, preparation, attempt, preparation.attempts[candidateIndex].route)) {
          candidateIndex += 1
        }
        val hasLaunchableNext = candidateIndex < preparation.attempts.size
        // Set before the prompt so failed launches are reported too, while candidates skipped by
        // continue are not.
        launched = true
        tryRunPrompt(source, output, modal, attempt, preparation, next, hasLaunchableNext)
        result = AgentCommitMessageAttemptResult.SUCCESS
        if (next.route.interactionSurfaceId == AgentThreadInteractionSurfaces.TERMINAL) {
          attempt.session?.let { closeTerminalViews(it) }
        }
        next.family?.let { preparation.settings.setLastSuccessfulDefaultCandidate(next.route.agentId, it.name) }
        report.succeeded()
        return CandidateSequenceResult.Success
      }
      catch (error: Throwable) {
        // Control-flow exceptions such as cancellation leave before being classified as a refusal.
        rethrowControlFlowException(error)
        result = AgentCommitMessageAttemptResult.of(error)
        // Any other error type propagates unchanged, though the finally block still reports it.
        val refusal = error as? AgentOneShotPromptException ?: throw error
        refusal.session?.let(attempt::sessionPublished)
        val canTryNext = refusal.canTryNextCandidate(attempt.receivedText)
        // Setup fallback is considered only when moving on to the next candidate is not allowed.
        val setupRequired = !canTryNext && refusal.canFallbackForSetup(attempt.receivedText) &&
          needsSetup(next.route, preparation.projectDir)
        if (!canTryNext && !setupRequired) {
          throw refusal
        }
        logPromptFailure(refusal, attempt.session)
        if (setupRequired) {
          attempt.setupRequired(next.route)
        }
        else {
          lastRefusal = refusal
        }
      }
      finally {
        if (launched) {
          // Excludes time spent waiting for input; 10s elapsed with 4s of new input wait reports
          // 6s.
          val duration = started.elapsedNow() - (attempt.inputWait() - inputWaitBefore)
          report.attemptFinished(
            project,
            next,
            attempt.candidateSession?.telemetrySessionId,
            attempt.interruptions - interruptionsBefore,
            result,
            duration,
          )
        }
      }
    }
    // A retryable refusal outranks a pending setup route.
    attempt.setupRoute?.takeIf { lastRefusal == null }?.let { return CandidateSequenceResult.SetupRequired(it) }
    return CandidateSequenceResult.Exhausted(lastRefusal)
  }

  companion object {
    private val LOG = logger<AgentCommitMessageGenerationServiceImpl>()
  }
}
