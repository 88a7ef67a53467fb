package com.intellij.air.acp

import com.intellij.openapi.diagnostic.Logger
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import org.jetbrains.annotations.ApiStatus

/**
 * Decodes an authentication-status payload into a typed [AcpAuthStatus], or `null` when the payload
 * is absent, is not a JSON object, cannot be decoded, or carries a blank `label`.
 *
 * Unknown keys are ignored. Undecodable payloads are logged at debug level and yield `null`.
 */
@ApiStatus.Internal
fun decodeAcpAuthStatusOrNull(payload: JsonElement?): AcpAuthStatus? {
  // A null payload or any non-object JSON value is rejected before decoding is tried.
  if (payload !is JsonObject) return null
  val decoded = try {
    AUTH_STATUS_JSON.decodeFromJsonElement(AcpAuthStatus.serializer(), payload)
  }
  catch (e: SerializationException) {
    LOG.debug("Ignoring undecodable ACP authStatus payload", e)
    return null
  }
  catch (e: IllegalArgumentException) {
    LOG.debug("Ignoring undecodable ACP authStatus payload", e)
    return null
  }
  // A payload without a non-blank label carries no usable status and is treated as absent.
  if (decoded.label.isBlank()) {
    LOG.debug("Ignoring ACP authStatus payload without a label")
    return null
  }
  return decoded
}

// Wire-level kind discriminators.
private const val ACCOUNT_KIND = "account"
private const val API_KEY_KIND = "api_key"
private const val GATEWAY_KIND = "gateway"
private const val EXTERNAL_KIND = "external"
private const val NONE_KIND = "none"

/**
 * Unknown keys are skipped so payloads with extra fields still decode, and with explicitNulls off
 * an absent nullable field reads as null.
 */
private val AUTH_STATUS_JSON = Json {
  ignoreUnknownKeys = true
  isLenient = true
  explicitNulls = false
}

private val LOG = Logger.getInstance(AcpAuthStatus::class.java)
