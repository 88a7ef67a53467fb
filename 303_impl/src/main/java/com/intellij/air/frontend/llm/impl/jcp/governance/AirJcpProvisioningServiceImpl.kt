/*
 * Fetches the AI Management tools policy for a gateway and turns every outcome into an
 * AirJcpNetworkResult. The authenticated GET goes through withRetryForText. A 403 response becomes
 * a successful result with a Forbidden policy. Any other non-success status becomes an HTTP
 * failure. A success body is parsed by parsePolicy, and unexpected exceptions become request
 * failures.
 */
package com.intellij.air.frontend.llm.impl.jcp.governance

import com.intellij.air.frontend.llm.api.AirLlmAuthData
import com.intellij.air.frontend.llm.api.AirLlmHttpClient
import com.intellij.air.frontend.llm.api.withRetryForText
import com.intellij.air.frontend.llm.impl.jcp.access.httpError
import com.intellij.air.frontend.llm.impl.jcp.transport.AirJcpGateway
import com.intellij.air.frontend.llm.impl.jcp.transport.AirJcpNetworkResult
import com.intellij.air.frontend.llm.impl.support.externalHttpErrorMessage
import io.ktor.client.request.header
import io.ktor.client.request.prepareGet
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.Json

internal class AirJcpProvisioningServiceImpl : AirJcpProvisioningService {
  override suspend fun policy(
    gateway: AirJcpGateway,
    auth: AirLlmAuthData,
  ): AirJcpNetworkResult<AirJcpToolsPolicy> {
    val response = try {
      // Every header on the request comes from the token that withRetryForText supplies.
      auth.withRetryForText { token ->
        AirLlmHttpClient.client.prepareGet(gateway.aiProvisioningToolsUrl()) {
          token.headers.forEach { (name, value) -> header(name, value) }
        }
      }
    }
    catch (exception: CancellationException) {
      // Cancellation is rethrown so the coroutine really stops instead of being reported as a
      // request failure.
      throw exception
    }
    catch (exception: Exception) {
      logger.warn("Failed to read the JCP AI Management provisioning policy", exception)
      return AirJcpNetworkResult.requestFailure(exception)
    }

    try {
      val body = response.body
      // A 403 is a policy answer rather than an error: the air policy carries the formatted
      // message, and trace sharing stays Unrecognized because no body is parsed.
      if (response.status == HttpStatusCode.Forbidden) {
        logger.warn(httpError("JetBrains AI Management tools request", response.status.value, body))
        return AirJcpNetworkResult.Result(AirJcpToolsPolicy(
          air = AirJcpProvisioningPolicy.Forbidden(externalHttpErrorMessage(response.status.value, body)),
          traceDataSharing = AirJcpTraceDataSharingPolicy.Unrecognized
        ))
      }
      // Any other non-2xx status, such as 500, is reported with its code and raw body.
      if (!response.status.isSuccess()) {
        logger.warn(httpError("JetBrains AI Management tools request", response.status.value, body))
        return AirJcpNetworkResult.httpFailure(response.status.value, body)
      }
      return AirJcpNetworkResult.Result(parsePolicy(body))
    }
    catch (exception: CancellationException) {
      throw exception
    }
    catch (exception: Exception) {
      // Reaching this point covers failures while reading the body or parsing it, such as
      // malformed JSON from parsePolicy.
      logger.warn("Failed to read the JCP AI Management provisioning policy", exception)
      return AirJcpNetworkResult.requestFailure(exception)
    }
  }

  companion object {
    // Fields not declared in the response model are ignored.
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * If the air block is absent or null, Unrecognized is used in its place.
     */
    internal fun parsePolicy(responseBody: String): AirJcpToolsPolicy =
      json.decodeFromString<ToolProvisioningResponse>(responseBody).let { raw ->
        AirJcpToolsPolicy(
          air = raw.air ?: AirJcpProvisioningPolicy.Unrecognized,
          traceDataSharing = toTraceDataSharingPolicy(raw.aiAssistant),
        )
      }
  }
}
