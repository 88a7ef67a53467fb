/*
 * Authenticates an ACP session whose connection is ready, and turns the outcome into an execution
 * result. It uses terminal authentication for supported terminal methods and the protocol
 * session's authenticate call for all others. authenticateReadySession wraps the work in an auth
 * telemetry measurement. readyAuthenticationOutcome runs the call, then accepts its result only
 * while the coroutine is active and the owner registry still admits the caller's work token.
 * Cancellation is rethrown at every level, while other authentication errors become a failure at
 * the AUTHENTICATE stage.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.AuthMethod
import com.intellij.air.acp.pool.resolveAcpLaunchProject
import com.intellij.air.backend.session.runtime.statistics.AgentLifecycleFailureReason
import com.intellij.air.backend.session.runtime.statistics.AgentTelemetry
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import java.util.concurrent.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * The registry is read only after the authentication call, to compare the session's currently
 * admitted work token with the caller's.
 */
class AcpSessionAuthenticationExecutor(
    private val owners: AcpSessionRuntimeOwnerRegistry,
) {
    private suspend fun authenticateReadySession(
        runtime: AcpSessionRuntime,
        ready: AcpConnectionResult.Ready,
        token: Long,
        method: AuthMethod,
        urlElicitationPresentation: AcpAuthUrlElicitationPresentation?,
    ): AcpAuthenticationExecutionResult {
        val tracker = AgentTelemetry.startAuthMeasurement(runtime.launchDescriptor.route.agentId)
        // The tracker is finished once on each path: with the mapped outcome, with CANCELLED, or
        // with FAILURE for any other throwable, which is then rethrown.
        return try {
            readyAuthenticationOutcome(runtime, ready, token, method, urlElicitationPresentation)
                .also { outcome ->
                    tracker.finish(authenticationExecutionTelemetryResult(outcome), AgentLifecycleFailureReason.AUTH_FAILED)
                }
        } catch (cause: CancellationException) {
            tracker.finish(AgentTelemetryResult.CANCELLED, AgentLifecycleFailureReason.AUTH_FAILED)
            throw cause
        } catch (cause: Throwable) {
            tracker.finish(AgentTelemetryResult.FAILURE, AgentLifecycleFailureReason.AUTH_FAILED)
            throw cause
        }
    }

    private suspend fun readyAuthenticationOutcome(
        runtime: AcpSessionRuntime,
        ready: AcpConnectionResult.Ready,
        token: Long,
        method: AuthMethod,
        urlElicitationPresentation: AcpAuthUrlElicitationPresentation?,
    ): AcpAuthenticationExecutionResult {
        val session = ready.session
        val authenticationResult = runReadyAuthenticationCall(runtime, session, method, urlElicitationPresentation)
        // The result only counts if the session still admits this work token.
        val currentToken = owners.readSnapshot(runtime.ref)?.admittedWorkToken
        // If the call started under token 7 but the snapshot now shows 8, or there is no snapshot
        // at all, a successful authentication still yields Cancelled.
        if (!currentCoroutineContext().isActive || currentToken != token) {
            return AcpAuthenticationExecutionResult.Connection(AcpConnectionResult.Cancelled)
        }

        return when (authenticationResult) {
            AcpAuthenticationCallResult.Success ->
                AcpAuthenticationExecutionResult.Connection(ready)

            // The restart result carries the ready operation id and session forward, with null as
            // its third argument.
            AcpAuthenticationCallResult.RestartClient ->
                AcpAuthenticationExecutionResult.RestartClient.Ready(
                    ready.connectionOperationId,
                    ready.session,
                    null,
                )

            is AcpAuthenticationCallResult.Failed ->
                AcpAuthenticationExecutionResult.Connection(
                    AcpConnectionResult.Failed(
                        AcpConnectionFailure(
                            AcpConnectionFailureStage.AUTHENTICATE,
                            authenticationResult.error,
                        ),
                    ),
                )
        }
    }

    private suspend fun runReadyAuthenticationCall(
        runtime: AcpSessionRuntime,
        session: AcpProtocolSession,
        method: AuthMethod,
        urlElicitationPresentation: AcpAuthUrlElicitationPresentation?,
    ): AcpAuthenticationCallResult {
        return runCatching {
            // Terminal authentication runs in the caller's cancellable context, and on success it
            // always asks for a client restart rather than reusing the session.
            if (isSupportedTerminalAuth(method)) {
                authenticateTerminalSession(runtime, method)
                AcpAuthenticationCallResult.RestartClient
            } else {
                // NonCancellable lets the authenticate call and the finally block finish even if
                // the caller is cancelled. The presentation installed for this call is therefore
                // always reset to Unavailable.
                withContext(NonCancellable) {
                    urlElicitationPresentation?.let { session.setUrlElicitationPresentation(it) }
                    try {
                        session.authenticate(
                            methodId = method.id,
                            parameters = EmptyMeta,
                        )
                    } finally {
                        session.setUrlElicitationPresentation(AcpAuthUrlElicitationPresentation.Unavailable)
                    }
                    AcpAuthenticationCallResult.Success
                }
            }
        }.getOrElse { error ->
            if (error is CancellationException) {
                throw error
            }
            AcpAuthenticationCallResult.Failed(error)
        }
    }

    private suspend fun authenticateTerminalSession(runtime: AcpSessionRuntime, method: AuthMethod) {
        val cwd = resolveWorkingDir(runtime)
        // A missing project or start config throws through error(). runCatching above turns that
        // into a Failed result.
        val project = resolveAcpLaunchProject(cwd)
            ?: error("No project can run ACP terminal authentication")
        val start = resolveAcpStartConfig(runtime.entry, cwd)
            ?: error("No project can resolve an ACP start config")
        val authHandler = AcpTerminalAuthHandler(project)
        authHandler.authenticate(method, start, "air-acp", cwd)
    }
}
