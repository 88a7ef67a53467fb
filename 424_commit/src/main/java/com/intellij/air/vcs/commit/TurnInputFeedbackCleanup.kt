/*
 * Releases an attempt's input feedback when invoked, delegating to the attempt state.
 */
package com.intellij.air.vcs.commit

private class TurnInputFeedbackCleanup(
    private val attempt: CommitMessageAttemptState,
) {
    operator fun invoke() {
        attempt.disposeInputFeedback()
    }
}
