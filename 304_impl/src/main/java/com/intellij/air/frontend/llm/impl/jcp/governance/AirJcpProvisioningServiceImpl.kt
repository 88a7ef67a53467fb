/*
 * Fetches the tools provisioning policy from the gateway's tools URL and maps the HTTP outcome to
 * a network result. policy() reads the response, then branches: a 403 becomes a successful result
 * carrying a Forbidden air policy, other non-2xx codes become HTTP failures, and success bodies
 * are parsed by parsePolicy. Exceptions other than control-flow ones are logged and become request
 * failures.
 */
package com.intellij.air.frontend.llm.impl.jcp.governance

import com.intellij.air.frontend.llm.api.AirLlmAuthData
import com.intellij.air.frontend.llm.api.AirLlmClientIdentityService
import com.intellij.air.frontend.llm.impl.jcp.access.httpError
import com.intellij.air.frontend.llm.impl.jcp.transport.AirJcpGateway
import com.intellij.air.frontend.llm.impl.jcp.transport.AirJcpNetworkResult
import com.intellij.air.frontend.llm.impl.support.externalHttpErrorMessage
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.service
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

class AirJcpProvisioningServiceImpl(
  private val clientIdentity: AirLlmClientIdentityService = service<AirLlmClientIdentityService>(),
) : AirJcpProvisioningService {
  override suspend fun policy(
    gateway: AirJcpGateway,
    auth: AirLlmAuthData,
    organizationId: String,
  ): AirJcpNetworkResult<AirJcpToolsPolicy> {
    return try {
      val response = readJcpProvisioningResponse(
        url = gateway.aiProvisioningToolsUrl(),
        auth = auth,
        clientIdentity = clientIdentity,
      )
      when {
        // Forbidden must be checked before the generic non-success branch, since 403 also fails
        // isSuccess(). Reversing them would turn a 403 into an HTTP failure instead of a Forbidden
        // policy with the message and body.
        response.status == HttpStatusCode.Forbidden -> {
          logger.warn(httpError(
            operation = "JetBrains AI Management tools request",
            statusCode = response.status.value,
            responseBody = response.body,
          ))
          AirJcpNetworkResult.Result(
            AirJcpToolsPolicy(
              air = AirJcpProvisioningPolicy.Forbidden(externalHttpErrorMessage(response.status.value), response.body),
              traceDataSharing = AirJcpTraceDataSharingPolicy.Unrecognized,
              allowThirdPartyAiProviders = null,
            )
          )
        }
        !response.status.isSuccess() -> {
          logger.warn(httpError(
            operation = "JetBrains AI Management tools request",
            statusCode = response.status.value,
            responseBody = response.body,
          ))
          AirJcpNetworkResult.httpFailure(response.status.value, response.body)
        }
        else -> {
          AirJcpNetworkResult.Result(parsePolicy(response.body, organizationId))
        }
      }
    } catch (e: Exception) {
      // Control-flow exceptions are rethrown before logging, so they are not reported as request
      // failures.
      rethrowControlFlowException(e)
      logger.warn("Failed to read the JCP AI Management provisioning policy", e)
      AirJcpNetworkResult.requestFailure(e)
    }
  }

  companion object {
    /**
     * Unknown JSON keys are ignored, so extra fields in the response body do not make decoding
     * fail.
     */
    private val json = Json { ignoreUnknownKeys = true }

    internal fun parsePolicy(responseBody: String, organizationId: String? = null): AirJcpToolsPolicy {
      val response = json.decodeFromString<ToolProvisioningResponse>(responseBody)
      // A missing air entry maps to Unrecognized. A missing aiAssistant section gives Unrecognized
      // trace sharing and leaves allowThirdPartyAiProviders null.
      return AirJcpToolsPolicy(
        air = response.air ?: AirJcpProvisioningPolicy.Unrecognized,
        traceDataSharing = response.aiAssistant.toTraceDataSharingPolicy(organizationId),
        allowThirdPartyAiProviders = response.aiAssistant?.allowThirdPartyAiProviders,
      )
    }
  }
}
