/*
 * Handles ACP v2 elicitation requests for one origin that is fixed at construction. The origin
 * decides which scope a request must have and whether a URL-mode message is rewritten for
 * authentication. Each request gets a fresh random id and is converted by
 * V2AcpElicitationSchemaAdapter. Supported requests go to the callbacks, and unsupported ones are
 * logged and rejected as invalid params. Completion notifications go back through the callbacks,
 * tagged with the same origin.
 */
package com.intellij.air.acp

import com.agentclientprotocol.client.v2.ElicitationHandler
import com.agentclientprotocol.model.ElicitationId
import com.agentclientprotocol.model.ElicitationScope
import com.agentclientprotocol.model.v2.CreateElicitationRequest
import com.agentclientprotocol.model.v2.CreateElicitationResponse
import com.agentclientprotocol.protocol.jsonRpcInvalidParams
import com.intellij.air.acp.elicitation.AcpElicitationAdaptResult
import com.intellij.air.acp.elicitation.V2AcpElicitationSchemaAdapter
import com.intellij.openapi.diagnostic.Logger
import kotlinx.serialization.json.JsonElement
import java.util.UUID

internal class AcpV2ElicitationHandler(
    private val callbacks: AcpV2ProtocolCallbacks,
    private val origin: AcpElicitationOrigin = AcpElicitationOrigin.Protocol,
) : ElicitationHandler {
    override suspend fun createElicitation(request: CreateElicitationRequest): CreateElicitationResponse {
        // The scope check runs first, so a request in the wrong scope is rejected before an id is
        // made or the adapter runs.
        validateScope(request.mode.scope)
        // The id is made here for each call rather than taken from the request, and the same id
        // goes to the adapter and the callbacks.
        val requestId = UUID.randomUUID().toString()
        val presentedRequest = authenticationMessage(request)

        // The adapter gets the possibly rewritten request, so for an authentication origin a
        // URL-mode message already names its URL.
        return when (val adaptResult = V2AcpElicitationSchemaAdapter.adapt(requestId, presentedRequest)) {
            is AcpElicitationAdaptResult.Supported -> {
                // The completion kind follows the mode: URL mode waits for a later notification,
                // while form and unknown modes finish with the response.
                callbacks.createElicitation(
                    requestId,
                    adaptResult.request,
                    nativeSubagentSessionId(request._meta),
                    request.mode.elicitationCompletion(),
                    origin
                )
            }

            is AcpElicitationAdaptResult.Unsupported -> {
                // Only the local id and the adapter's reason are logged, not the request content.
                LOG.info(
                    "Rejecting unsupported ACP v2 elicitation: " +
                            "requestId=$requestId, reason=${adaptResult.reason}"
                )
                jsonRpcInvalidParams(adaptResult.reason)
            }
        }
    }

    /**
     * The _meta argument is ignored, so only the id and the origin reach the callbacks.
     */
    override fun elicitationCompleted(elicitationId: ElicitationId, _meta: JsonElement?) {
        callbacks.completeElicitation(elicitationId, origin)
    }

    /**
     * The protocol origin accepts only session scope and the authentication origin accepts only
     * request scope, with each when covering both scope kinds.
     */
    private fun validateScope(scope: ElicitationScope) {
        when (origin) {
            AcpElicitationOrigin.Protocol -> when (scope) {
                is ElicitationScope.Session -> Unit
                is ElicitationScope.Request -> jsonRpcInvalidParams("The elicitation must belong to a session")
            }

            is AcpElicitationOrigin.Authentication -> when (scope) {
                is ElicitationScope.Request -> Unit
                is ElicitationScope.Session -> jsonRpcInvalidParams("The authentication elicitation must belong to a request")
            }
        }
    }

    /**
     * Only authentication origins change the request, and protocol requests pass through
     * unchanged.
     */
    private fun authenticationMessage(request: CreateElicitationRequest): CreateElicitationRequest {
        return when (origin) {
            AcpElicitationOrigin.Protocol -> request
            is AcpElicitationOrigin.Authentication -> request.withAuthenticationMessage()
        }
    }

    private companion object {
        private val LOG: Logger = Logger.getInstance(AcpV2ElicitationHandler::class.java)
    }
}
