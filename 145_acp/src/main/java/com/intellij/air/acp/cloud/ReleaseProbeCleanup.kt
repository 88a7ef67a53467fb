package com.intellij.air.acp.cloud

import com.agentclientprotocol.model.SessionId
import com.intellij.air.acp.completedOrNull
import com.intellij.air.acp.facade.AcpRemoteConnection
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

private val LOG = logger<ReleaseProbeCleanup>()

/**
 * Closes the probe connection and deletes the probe draft, if one was created. Both steps are best-effort:
 * a failed close is ignored and a failed delete is only logged.
 */
internal class ReleaseProbeCleanup(
    private val createdSessionId: CompletableDeferred<SessionId>,
    private val discoveryService: AirCloudEnvironmentConfigDiscoveryService,
    private val credentials: AirCloudCredentials,
    private val connection: AcpRemoteConnection?,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Any close failure is swallowed so that the draft delete below still runs.
        try {
            connection?.close()
        } catch (t: Throwable) {
            // Closing the probe connection is best-effort.
        }

        // If createdSessionId has not completed, probeDraftId is null and no delete is attempted.
        val probeDraftId = AgentSessionId.ofTextOrNull(completedOrNull(createdSessionId)?.value)
        if (probeDraftId != null) {
            try {
                // The delete is limited by the discovery service's draftDeleteTimeout.
                discoveryService.draftJanitor.deleteBounded(
                    credentials = credentials,
                    id = probeDraftId,
                    timeout = discoveryService.draftDeleteTimeout,
                )
            } catch (t: Throwable) {
                // Control-flow exceptions such as cancellation still propagate. Only real delete
                // failures are logged and swallowed.
                rethrowControlFlowException(t)
                LOG.warn("Failed to delete the Cloud environment-config probe draft $probeDraftId", t)
            }
        }
    }
}
