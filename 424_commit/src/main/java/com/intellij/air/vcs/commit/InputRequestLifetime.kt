package com.intellij.air.vcs.commit

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.getEDT
import com.intellij.openapi.util.Disposer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

// Creates the input-feedback lifetime for an attempt; it is disposed once the source's owner
// reports cancellation, and disposing it cancels that watcher.
private class InputRequestLifetime(
    private val source: AgentCommitMessageSource,
    private val attempt: CommitMessageAttemptState,
    private val service: AgentCommitMessageGenerationServiceImpl,
) {
    fun invoke(): Disposable {
        val lifetime = Disposer.newDisposable("Commit message input feedback")
        // Registering under the owner disposes this lifetime along with the owner, even if no
        // cancellation is ever signalled.
        Disposer.register(source.owner, lifetime)
        attempt.replaceInputFeedback(lifetime)
        val cancellation =
            service.scope.launch(Dispatchers.getEDT()) {
                // Waits for the first cancellation signal of the owner.
                service.generationState
                    .cancellation(source.owner)
                    .first { it }
                // Runs only once the owner reports cancellation (first true value).
                Disposer.dispose(lifetime)
            }
        // Disposing the lifetime by any path also cancels the watcher, so it never outlives the
        // lifetime.
        Disposer.register(lifetime, Disposable { cancellation.cancel() })
        return lifetime
    }
}
