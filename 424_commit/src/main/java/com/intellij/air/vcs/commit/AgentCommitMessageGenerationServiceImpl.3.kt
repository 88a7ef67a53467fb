/*
 * Runs one commit message generation for a source and reports the outcome through a
 * GenerationOutput and a telemetry report. runGeneration reads a debug variant and a timeout,
 * prepares a plan, then tries candidate agents. Each result (success, setup required, exhausted)
 * or thrown error maps to output calls and a report entry. The attempt state gathered along the
 * way supplies the session and setup route to the failure and the final report. Prewarm retirement
 * and report finishing sit in finally blocks, so they run after early returns and errors too.
 */
package com.intellij.air.vcs.commit

import com.intellij.air.backend.session.api.AgentOneShotPromptException
import com.intellij.air.settings.AgentCommitMessageAgentSettings
import com.intellij.air.shared.core.concurrency.withEdtWhileActive
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.RegistryManager
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.job
import kotlinx.coroutines.withContext

internal class AgentCommitMessageGenerationServiceImpl(
  private val project: Project,
  private val scope: CoroutineScope,
  private val generationState: AgentCommitMessageGenerationState,
  private val choiceProvider: suspend () -> AgentCommitMessageAgentSettings,
  private val telemetry: AgentCommitMessageTelemetry,
  private val settingsPopupRequest: AgentCommitMessageSettingsPopupRequestService,
) : AgentCommitMessageGenerationService {

  override suspend fun runGeneration(
    source: AgentCommitMessageSource,
    output: GenerationOutput,
    modal: Boolean,
    uiKind: AgentCommitMessageUiKind,
  ) {
    // Captures the caller's job so the finally blocks can tell whether this generation was
    // cancelled and can hand it to prewarm retirement.
    val generationJob = currentCoroutineContext().job
    val attempt = CommitMessageAttemptState()
    val report = CommitMessageGenerationReport(GenerationOrigin(uiKind))
    try {
      try {
        val debugVariant = readDebugVariant()
        if (reportsTelemetry(debugVariant)) {
          val settingsState = choiceProvider().stateFlow.value
          report.enable(telemetry, settingsState.autoPick)
        }
        output.progress(false)
        // Registry value in seconds, clamped to at least 1, so a 0 or negative setting becomes a
        // one-second timeout.
        val timeout = RegistryManager.getInstanceAsync().intValue("air.vcs.commit.message.timeout.seconds")
          .coerceAtLeast(1)
          .seconds
        // A null preparation ends the run early; both finally blocks still retire the prewarm
        // session and finish the report.
        val preparation = prepareGeneration(source, output, modal, attempt, timeout, report, debugVariant) ?: return
        when (val result = tryAttempts(source, output, modal, attempt, preparation, report)) {
          CandidateSequenceResult.Success -> Unit
          is CandidateSequenceResult.SetupRequired -> {
            output.restore()
            report.skipped(AgentCommitMessageGenerationReason.NO_AGENT)
            settingsPopupRequest.request(result.route)
            output.needsAgent()
          }
          is CandidateSequenceResult.Exhausted -> {
            val lastRefusal = result.lastRefusal
            // With no refusal the kind is NO_AGENT; a Manual plan keeps the refusal's own kind and
            // detail; any other plan reports GENERIC with the refusal detail. The settings action
            // shows only when a setup route was recorded.
            val failure = (if (lastRefusal == null) {
              AgentCommitMessageFailure(AgentCommitMessageFailureKind.NO_AGENT, attempt.session)
            } else if (preparation.plan is AgentCommitMessageAttemptPlan.Manual) {
              AgentCommitMessageFailure.from(lastRefusal, attempt.session).copy(detail = lastRefusal.detail)
            } else {
              AgentCommitMessageFailure(AgentCommitMessageFailureKind.GENERIC, attempt.session, detail = lastRefusal.detail)
            }).copy(settingsActionVisible = attempt.setupRoute != null)
            // Manual plans log the failure kind's own telemetry reason, while other plans log
            // EXHAUSTED.
            report.failed(
              if (preparation.plan is AgentCommitMessageAttemptPlan.Manual) failure.kind.telemetryReason
              else AgentCommitMessageGenerationReason.EXHAUSTED,
            )
            output.showFailure(failure)
            output.restore()
          }
        }
      }
      catch (t: Throwable) {
        // Control-flow exceptions such as cancellation are rethrown here, so they skip logging,
        // restore and failure display.
        rethrowControlFlowException(t)
        if (t is AgentOneShotPromptException) {
          logPromptFailure(t, attempt.session)
        }
        else {
          LOG.warn("Commit message generation failed", t)
        }
        withContext(Dispatchers.EDT) {
          // Output is restored only when the owner has no recorded cancellation reason.
          if (generationState.cancellationReason(source.owner) == null) {
            output.restore()
          }
        }
        // A modal failure kind stored on the attempt takes priority over the kind derived from the
        // exception.
        var failure = attempt.modalFailureKind?.let { kind ->
          AgentCommitMessageFailure(kind, attempt.session)
        } ?: AgentCommitMessageFailure.from(t, attempt.session)
        failure = failure.copy(settingsActionVisible = attempt.setupRoute != null)
        report.failed(failure.kind.telemetryReason)
        output.showFailure(failure)
      }
      finally {
        withEdtWhileActive(scope, Dispatchers.EDT) {
          attempt.prewarmSession?.retireAsync(generationJob)
        }
      }
    }
    finally {
      // The cancellation reason is looked up only when the job was actually cancelled; otherwise
      // it stays null.
      val cancellationReason = generationJob.takeIf { it.isCancelled }?.let {
        generationState.cancellationReason(source.owner)
      }
      report.finished(project, generationJob.isCancelled, cancellationReason, attempt, output.userEdited)
    }
  }

  private companion object {
    val LOG: Logger = Logger.getInstance(AgentCommitMessageGenerationServiceImpl::class.java)
  }
}
