/*
 * Bridges v2 ACP elicitation messages and the shared elicitation mapper. adapt routes each request
 * by its mode to a mapper call, and the two response functions wrap or unwrap the mapper's action,
 * so results round-trip through AcpElicitationRequestMapper.
 */
package com.intellij.air.acp.elicitation

import com.agentclientprotocol.model.v2.CreateElicitationRequest
import com.agentclientprotocol.model.v2.CreateElicitationResponse
import com.agentclientprotocol.model.v2.ElicitationMode
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object V2AcpElicitationSchemaAdapter {
    /**
     * Unknown modes give an Unsupported result that names the raw mode instead of throwing. Form
     * mode passes custom answer keys read from _meta, and uses an empty value when the metadata
     * has none.
     */
    fun adapt(requestId: String, request: CreateElicitationRequest): AcpElicitationAdaptResult = when (val mode = request.mode) {
        is ElicitationMode.Url -> AcpElicitationRequestMapper.adaptUrl(requestId, request.message, mode.url)
        is ElicitationMode.Form -> AcpElicitationRequestMapper.adaptForm(
            requestId,
            request.message,
            mode.requestedSchema,
            customAnswerKeys = AcpElicitationMetadata.customAnswerKeys(request._meta).orEmpty(),
        )
        is ElicitationMode.Unknown -> AcpElicitationAdaptResult.Unsupported("Unsupported elicitation mode: ${mode.mode}")
    }

    fun toV2Response(result: AcpElicitationResult): CreateElicitationResponse =
        CreateElicitationResponse(AcpElicitationRequestMapper.toAction(result))

    fun fromV2Response(response: CreateElicitationResponse): AcpElicitationResult =
        AcpElicitationRequestMapper.fromAction(response.action)
}
