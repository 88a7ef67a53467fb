/*
 * Drives the retry loop for a one-shot prompt run: each pass hands the current run to the
 * service's tryTurn, and after a rejection a follow-up run is built from the retry request and the
 * preparation's retry prompt builder.
 */
package com.intellij.air.vcs.commit

import com.intellij.air.backend.session.api.AgentOneShotFollowUpRequest
import com.intellij.air.backend.session.api.AgentOneShotPromptRun
import com.intellij.air.shared.core.thread.AgentId

// Runs a turn on the prompt run; if it is not accepted, clears the editor output and submits a
// follow-up retry request, up to the preparation's retry count.
private class PromptRunValidator(
    private val preparation: GenerationPreparation,
    private val output: GenerationOutput,
    private val agentId: String,
    private val service: AgentCommitMessageGenerationServiceImpl,
    private val source: AgentCommitMessageSource,
    private val modal: Boolean,
    private val attempt: CommitMessageAttemptState,
    private val next: GenerationAttempt,
) {
    suspend fun invoke(first: AgentOneShotPromptRun): Boolean {
        var run = first
        // With retryCount 2 this makes three turns, the first plus two follow-ups; a negative
        // count gives an empty range and no turn at all.
        for (format in 0..preparation.retryCount) {
            if (format > 0) {
                AgentCommitMessageGenerationServiceImpl.LOG.warn(
                    "Retrying commit message generation after a response without complete " +
                        "markers ($format/${preparation.retryCount})",
                )
                output.update("")
                val retry =
                    AgentOneShotFollowUpRequest(
                        AgentCommitMessagePromptBuilder.buildRetryRequest(agentId),
                        preparation.retryPromptBuilder.invoke(AgentId(agentId)),
                    )
                // Later retries chain on the latest follow-up run, not the first one.
                run = run.followUp(retry)
            }
            if (service.tryTurn(source, output, modal, attempt, preparation, next, run)) {
                return true
            }
        }
        // Reached only when every turn was rejected.
        return false
    }
}
