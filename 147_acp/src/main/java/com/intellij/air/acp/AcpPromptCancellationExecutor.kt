/*
 * Cancels a prompt turn in two phases: it marks cancellation begun and drains prompt input through
 * a callback ingress tied to the connection generation, then awaits a transport permit before
 * sending the protocol cancel. The outcome says whether the turn finished first, the cancel was
 * sent, or the session was not connected.
 */
package com.intellij.air.acp

import kotlinx.coroutines.Deferred

internal class AcpPromptCancellationExecutor(
    private val owners: AcpSessionRuntimeOwnerRegistry,
    private val operationIds: AcpOperationIdSource,
) : AcpPromptCancellationService {
    override suspend fun execute(
        runtime: AcpSessionRuntime,
        session: AcpProtocolSession,
        generation: Long,
        turnId: Long,
        transportPermit: Deferred<AcpCancelTransportPermit>,
    ): AcpPromptCancellationOutcome {
        val factSink =
            AcpRuntimeOwnerFactSink(
                runtime = runtime,
                owners = owners,
                operationIds = operationIds,
            ).forConnection(generation)
        val ingress = AcpProtocolCallbackOwnerIngress(runtime, owners, factSink)
        ingress.beginPromptInputCancellation(turnId)
        ingress.cancelAndDrainPromptInput(turnId)

        // Input is already drained before this suspension, so a turn that finished meanwhile skips
        // the transport call.
        val permit = transportPermit.await()
        if (permit == AcpCancelTransportPermit.TurnFinished) {
            return AcpPromptCancellationOutcome.TurnFinishedBeforeTransport
        }
        return if (session.cancelPrompt()) {
            AcpPromptCancellationOutcome.Sent
        } else {
            AcpPromptCancellationOutcome.NotConnected
        }
    }

}
