/*
 * Authenticates an ACP v2 pool connection with an agent-advertised method and dispatches on the
 * method's kind. Agent methods log in over the connection with elicitation callbacks, terminal
 * methods run an external terminal flow and then notify the side channel, and other kinds are
 * rejected. A private helper cancels a client scope and closes its connection, returning any
 * failure instead of throwing it.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.AuthMethodId
import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.pool.AcpV2PoolConnection
import com.intellij.air.acp.pool.resolveAcpLaunchProject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import java.nio.file.Path

/**
 * Runs the ACP v2 authentication flow for the agent-advertised method with the given id.
 */
suspend fun authenticateV2Method(
    connection: AcpV2PoolConnection,
    methodId: String,
    callbacks: AcpV2ProtocolCallbacks,
    projectDir: Path,
    agentId: AcpAgentId,
) {
    // Matches the exact id string; if several advertised methods share an id, the first one wins.
    val method = connection.agentInfo.authMethods.firstOrNull { method -> method.methodId.value == methodId }
        ?: throw IllegalArgumentException("Unknown ACP authentication method: $methodId")
    when (val authMethod = method.toAcpAuthMethod()) {
        is AcpAuthMethod.Agent -> {
            // The returned origin is handed back in the finally block, so this session's
            // elicitations end even if login throws.
            val origin = callbacks.beginAuthenticationElicitations()
            try {
                connection.login(AuthMethodId(methodId), AcpV2ElicitationHandler(callbacks, origin))
            } finally {
                callbacks.finishAuthenticationElicitations(origin)
            }
        }

        is AcpAuthMethod.Terminal -> {
            // A null project throws IllegalStateException before any terminal is started.
            val project = checkNotNull(resolveAcpLaunchProject(projectDir)) {
                "No project can run ACP terminal authentication"
            }
            AcpTerminalAuthHandler(project, agentId)
                .authenticate(
                    authMethod,
                    connection.sideChannel.startConfig,
                    "air-acp",
                    projectDir,
                )
            // Reached only when the terminal flow returns normally.
            connection.sideChannel.authenticationCompletedExternally()
        }

        is AcpAuthMethod.Credential, is AcpAuthMethod.Unsupported ->
            throw UnsupportedOperationException("Unsupported ACP authentication method: $methodId")
    }
}

/**
 * Cancels the client scope and closes the connection, returning the failure if closing failed.
 */
private suspend fun releaseClient(scope: CoroutineScope, connection: AcpV2PoolConnection): Throwable? =
    // Shutdown must complete even if the caller is being cancelled.
    withContext(NonCancellable) {
        runCatching {
            // Any throw from cancel or close is caught and returned, not propagated.
            scope.cancel()
            connection.closeAndAwait()
        }.exceptionOrNull()
    }
