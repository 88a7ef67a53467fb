/*
 * Answers elicitations that arrive outside any session by reading the shared AtomicReference slot
 * on each call, so an owner can install or swap its handler at any time and the next request uses
 * it. Only a non-null response from that handler is passed back to the agent.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.client.GlobalElicitationHandler
import com.agentclientprotocol.model.CreateElicitationRequest
import com.agentclientprotocol.model.CreateElicitationResponse
import com.agentclientprotocol.model.ElicitationAction
import com.intellij.air.acp.api.AcpAgentId
import java.util.concurrent.atomic.AtomicReference

// Forwards an out-of-session elicitation to the handler installed in the slot;
// when none is installed (or it gives no response), answers with cancel.
private class CancellingElicitationHandler(
    private val globalElicitationSlot: AtomicReference<GlobalElicitationHandler>,
    private val factory: AcpInitializedClientFactory,
    private val logOwner: String,
    private val agentId: AcpAgentId,
) : GlobalElicitationHandler {

    override suspend fun createElicitation(request: CreateElicitationRequest): CreateElicitationResponse {
        // The slot is read once per request. An empty slot and a null response both fall through
        // to the warning and the cancel answer below.
        globalElicitationSlot.get()?.createElicitation(request)?.let { return it }

        with(factory) {
            AcpInitializedClientFactory.LOG.warn(
                "$logOwner: cancelling out-of-session elicitation for agent=${agentId.fullId}: " +
                    "no owner installed a handler",
            )
        }
        // A cancel response is returned rather than an exception, so the request still gets a
        // normal reply.
        return CreateElicitationResponse(action = ElicitationAction.Cancel)
    }
}
