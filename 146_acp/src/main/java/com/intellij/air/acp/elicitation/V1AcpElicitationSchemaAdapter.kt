/*
 * Bridges v1 protocol elicitation requests and responses to AcpElicitationRequestMapper,
 * converting schemas and actions with toV2 and toV1. Form requests also resolve which properties
 * take custom answers, while URL requests pass only the message and url.
 */
package com.intellij.air.acp.elicitation

import com.agentclientprotocol.model.CreateElicitationRequest
import com.agentclientprotocol.model.CreateElicitationResponse
import com.agentclientprotocol.model.ElicitationMode
import com.agentclientprotocol.model.v2.conversion.toV1
import com.agentclientprotocol.model.v2.conversion.toV2
import com.intellij.air.acp.AcpProviderMetadataDecoder
import com.intellij.air.acp.AcpProviderMetadataSupport
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object V1AcpElicitationSchemaAdapter {
  fun adapt(
    requestId: String,
    request: CreateElicitationRequest,
    providerMetadataDecoders: List<AcpProviderMetadataDecoder> = AcpProviderMetadataDecoder.registeredDecoders(),
  ): AcpElicitationAdaptResult = when (val mode = request.mode) {
    is ElicitationMode.Form -> {
      val providerMetadataSupport = AcpProviderMetadataSupport(providerMetadataDecoders)
      // An explicit list in the request _meta wins even when empty; only without one are the
      // per-property _meta markers scanned, the same rule withCompatibleCustomAnswers follows.
      AcpElicitationRequestMapper.adaptForm(
      requestId = requestId,
      message = request.message,
        schema = toV2(mode.requestedSchema),
        customAnswerKeys = AcpElicitationMetadata.customAnswerKeys(request._meta)
          ?: mode.requestedSchema.properties.filterValues {
            AcpElicitationMetadata.isCustomAnswerProperty(it._meta, providerMetadataSupport)
          }.keys,
    )
    }

    is ElicitationMode.Url -> {
      AcpElicitationRequestMapper.adaptUrl(
      requestId = requestId,
      message = request.message,
      url = mode.url,
    )
    }
  }

  /**
   * The mapper produces a v2 action that is converted down to v1; fromResponse does the reverse,
   * so both directions share the mapper's mapping.
   */
  fun toResponse(result: AcpElicitationResult): CreateElicitationResponse =
    CreateElicitationResponse(action = toV1(AcpElicitationRequestMapper.toAction(result)))

  fun fromResponse(response: CreateElicitationResponse): AcpElicitationResult =
    AcpElicitationRequestMapper.fromAction(toV2(response.action))
}
