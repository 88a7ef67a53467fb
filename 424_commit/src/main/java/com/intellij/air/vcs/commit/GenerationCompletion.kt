package com.intellij.air.vcs.commit

import kotlinx.coroutines.Job

// A finished or cancelled attempt releases transient input feedback and, if cancelled, restores
// the editor depending on the cancellation reason.
private class GenerationCompletion(
    private val output: GenerationOutput,
    private val attempt: CommitMessageAttemptState,
    private val job: Job,
    private val service: AgentCommitMessageGenerationServiceImpl,
    private val source: AgentCommitMessageSource,
) {
    suspend fun invoke() {
        output.finish()
        attempt.disposeInputFeedback()
        // A normal finish keeps whatever was generated; only a cancelled job may restore the
        // editor.
        if (!job.isCancelled) {
            return
        }
        // No recorded reason always restores; STOP restores only a blank message; a closed UI
        // leaves the editor untouched.
        when (service.generationState.cancellationReason(source.owner)) {
            null -> output.restore()
            AgentCommitMessageCancellation.STOP -> if (output.isMessageBlank()) output.restore()
            AgentCommitMessageCancellation.UI_CLOSED -> Unit
        }
    }
}
