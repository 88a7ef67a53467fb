/*
 * Resolves a steering follow-up by preparing the dispatch on the session first, then asking the
 * session owner to admit it through a DispatchSteering lifecycle command, and sending it only if
 * admitted.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.SessionFollowUpOutcome
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.steeringFollowUpOutcome(
    executor: AcpSessionPromptTurnExecutor,
    operation: AcpSteeringOperation,
): SessionFollowUpOutcome {
    val dispatch = operation.session.prepareFollowUp(operation.request, operation.steeringSupported)
    // The session owner decides whether the prepared steering dispatch may be sent.
    val dispatchAdmitted = executor.owners.request(operation.ref) { reply: CompletableDeferred<Boolean> ->
        AcpSessionLifecycleCommand.DispatchSteering(operation, reply)
    }
    // If the owner refuses, the prepared dispatch is dropped unsent and Unsupported is returned.
    if (!dispatchAdmitted) {
        return SessionFollowUpOutcome.Unsupported
    }
    return dispatch.send()
}
