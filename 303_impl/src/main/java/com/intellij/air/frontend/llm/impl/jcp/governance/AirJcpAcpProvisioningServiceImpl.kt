/*
 * Fetches ACP provisioning settings from the gateway's URL with the caller's auth and maps the
 * HTTP outcome to a network result. A 404 or 501 gives an empty result, any other failing status
 * gives an HTTP failure, and success gives the parsed settings. Thrown errors become request
 * failures, but cancellation passes through.
 */
package com.intellij.air.frontend.llm.impl.jcp.governance

import com.intellij.air.frontend.llm.api.AirLlmAuthData
import com.intellij.air.frontend.llm.api.AirLlmHttpClient
import com.intellij.air.frontend.llm.api.withRetryForText
import com.intellij.air.frontend.llm.impl.jcp.access.httpError
import com.intellij.air.frontend.llm.impl.jcp.transport.AirJcpGateway
import com.intellij.air.frontend.llm.impl.jcp.transport.AirJcpNetworkResult
import com.intellij.openapi.diagnostic.Logger

import io.ktor.client.request.header
import io.ktor.client.request.prepareGet
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess

import java.util.concurrent.CancellationException

import kotlinx.serialization.json.Json

private val logger = Logger.getInstance(AirJcpAcpProvisioningServiceImpl::class.java)

/**
 * Ktor-backed [AirJcpAcpProvisioningService]. Retrieves settings from the JetBrains AI Management
 * ACP endpoint via [withRetryForText], sending the token's headers with each request.
 */
class AirJcpAcpProvisioningServiceImpl : AirJcpAcpProvisioningService {

  override suspend fun settings(
    gateway: AirJcpGateway,
    auth: AirLlmAuthData,
  ): AirJcpNetworkResult<AirJcpAcpProvisioningSettings> = try {
    // The lambda only prepares the GET; the retry helper runs it and returns the status and the
    // text body.
    val response = auth.withRetryForText { token ->
      AirLlmHttpClient.client.prepareGet(gateway.acpProvisioningUrl()) {
        // Every header the token carries is copied onto the request.
        token.headers.forEach { (name, value) -> header(name, value) }
      }
    }
    when {
      // Checked before isSuccess so that these statuses mean "not configured", e.g. a 404 yields
      // Result(null) rather than a failure.
      response.status in NOT_CONFIGURED_STATUSES -> AirJcpNetworkResult.Result(null)
      !response.status.isSuccess() -> {
        logger.warn(
          httpError("JetBrains AI Management ACP request", response.status.value, response.body)
        )
        AirJcpNetworkResult.httpFailure(response.status.value, response.body)
      }
      else -> AirJcpNetworkResult.Result(parseSettings(response.body))
    }
  } catch (e: CancellationException) {
    // Rethrown so the catch below does not turn coroutine cancellation into a request failure.
    throw e
  } catch (e: Exception) {
    logger.warn("Failed to read the JCP ACP provisioning settings", e)
    // Also reached when parseSettings fails to decode a successful body.
    AirJcpNetworkResult.requestFailure(e)
  }

  companion object {
    // Statuses that mean ACP provisioning is not configured.
    private val NOT_CONFIGURED_STATUSES = setOf(HttpStatusCode.NotFound, HttpStatusCode.NotImplemented)
    /**
     * Extra fields in the body are skipped instead of failing the decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /** Extracts [AirJcpAcpProvisioningSettings] from a successful ACP response body. */
    internal fun parseSettings(responseBody: String): AirJcpAcpProvisioningSettings {
      val response = json.decodeFromString(AcpProvisioningResponse.serializer(), responseBody)
      return AirJcpAcpProvisioningSettings(registry = response.registry)
    }
  }
}
