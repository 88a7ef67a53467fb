/*
 * Converts the result of a connection attempt made during authentication into a terminal outcome
 * admitted by the owner registry, then acts on the registry's answer. A ready connection is
 * reported as success, and the admission decides whether a parked prompt resumes on the new
 * session, prompt preferences are reconciled, or nothing happens. An authentication-required
 * result goes to failure admission with no method id. A failed connection becomes a retryable
 * failure, and a cancellation is still recorded. Each branch passes the same token and context.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.backend.session.api.SessionRef
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class AcpSessionAuthenticationExecutor(
    private val owners: AcpSessionRuntimeOwnerRegistry,
    private val operationFactory: AcpSessionOperationContextFactory,
    private val promptPreferences: AcpSessionPromptPreferenceApplier,
    private val connectionEventsLimit: Int,
) {
    // Routes the connection outcome of an authentication attempt to the owner registry,
    // then resumes the parked prompt or reconciles prompt preferences as admitted.
    private suspend fun finishAuthentication(
        runtime: AcpSessionRuntime,
        outcome: AcpConnectionResult,
        connectionOperationId: OpenOperationId,
        context: AcpOperationContext,
        writer: AcpSessionEventWriter,
        token: Long,
    ) {
        val ref: SessionRef = runtime.ref
        when (outcome) {
            is AcpConnectionResult.Ready -> {
                // Success uses the session and operation id carried by the Ready result rather
                // than the connectionOperationId parameter, which only the Failed and Cancelled
                // branches use.
                when (val admission = owners.admitAuthenticationOutcome(
                    ref,
                    context,
                    token,
                    outcome.session,
                    outcome.connectionOperationId,
                    AcpAuthenticationTerminalOutcome.Success,
                )) {
                    is AcpAuthenticationCompletionAdmission.Resume -> resumeAuthenticatedPrompt(
                        runtime,
                        outcome.session,
                        outcome.connectionOperationId,
                        outcome.snapshot,
                        admission.pendingPrompt,
                        token,
                        writer,
                        "authentication completed",
                    )
                    // Success with no parked prompt re-applies only the prompt preferences to the
                    // runtime.
                    AcpAuthenticationCompletionAdmission.CompletedWithoutPark -> promptPreferences.reconcile(
                        runtime,
                    )
                    // A stale or cancelled attempt is dropped without touching the runtime.
                    AcpAuthenticationCompletionAdmission.StaleOrCancelled -> Unit
                    // These two admissions cannot follow a Success outcome, so reaching either one
                    // throws IllegalStateException through error().
                    AcpAuthenticationCompletionAdmission.RestartingClient ->
                        error("A normal success cannot restart the client")
                    AcpAuthenticationCompletionAdmission.Failed -> error("Success cannot be admitted as failure")
                }
            }

            is AcpConnectionResult.AuthenticationRequired -> admitAuthenticationFailure(
                ref,
                token,
                context,
                outcome.connectionOperationId,
                outcome.methods,
                methodId = null,
                outcome.refusal,
            )

            is AcpConnectionResult.Failed -> owners.admitAuthenticationOutcome(
                ref,
                context,
                token,
                null,
                connectionOperationId,
                AcpAuthenticationTerminalOutcome.Failure(
                    buildJsonObject {
                        // The cause's message becomes the payload, or a fixed text when that
                        // message is null.
                        put(
                            "message",
                            outcome.failure.cause.message ?: "ACP authentication failed",
                        )
                    },
                    retryable = true,
                ),
            )
            // NonCancellable lets the registry record the cancellation even while the calling
            // coroutine is itself being cancelled.
            AcpConnectionResult.Cancelled -> withContext(NonCancellable) {
                owners.admitAuthenticationOutcome(
                    ref,
                    context,
                    token,
                    null,
                    connectionOperationId,
                    AcpAuthenticationTerminalOutcome.Cancelled,
                )
            }
        }
    }

}
