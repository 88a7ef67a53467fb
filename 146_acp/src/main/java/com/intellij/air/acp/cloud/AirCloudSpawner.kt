package com.intellij.air.acp.cloud

import cloud.jetbrains.sdk.http.runtime.client.auth.HttpBearerAuth
import cloud.jetbrains.sdk.http.runtime.client.infrastructure.ApiClientBuilder
import cloud.jetbrains.sdk.json.getDefaultKotlinxJson

import com.intellij.air.shared.core.net.ideProxyAuthorizationPlugin

import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json

import kotlinx.serialization.json.Json

import org.jetbrains.annotations.ApiStatus

/**
 * 65536 bytes is 64 KiB.
 */
private const val LOG_ARCHIVE_BUFFER_SIZE = 65536

/**
 * The one Json shape the spawner clients parse with (`encodeDefaults: false, explicitNulls: false, ignoreUnknownKeys: true`).
 */
@Suppress("DefaultJson")
private val SPAWNER_JSON = Json(getDefaultKotlinxJson()) {
  // Fields at their default values are left out of requests. Null properties are omitted, and
  // unknown response keys do not fail parsing.
  encodeDefaults = false
  explicitNulls = false
  ignoreUnknownKeys = true
}

/**
 * Wires a JWT and the shared engine into an SDK client builder.
 *
 * Redirects are not followed, requests are not retried, the IDE proxy authorization plugin is installed and
 * responses are parsed with [SPAWNER_JSON]. [extraConfig] runs last, so a per-call override wins over these defaults.
 */
internal fun ApiClientBuilder.configureSpawnerCall(
  token: String,
  engine: HttpClientEngine,
  extraConfig: HttpClientConfig<*>.() -> Unit = {},
) {
  // The token is set per builder, while the engine is shared rather than created per call.
  credentials = mapOf("bearerJwt" to HttpBearerAuth(token))
  httpClientEngine = engine
  // With redirects off, the bearer token is never resent to another host (see
  // redirectRefusedMessage). installOrReplace makes SPAWNER_JSON win over any ContentNegotiation
  // installed earlier.
  httpClientConfig = { config ->
    config.followRedirects = false
    config.install(HttpRequestRetry) { noRetry() }
    config.install(ideProxyAuthorizationPlugin)
    config.installOrReplace(ContentNegotiation) { json(SPAWNER_JSON) }
    extraConfig(config)
  }
}

/**
 * The message for a refused redirect.
 */
@ApiStatus.Internal
fun redirectRefusedMessage(operation: String, statusCode: Int) =
  "$operation answered HTTP $statusCode, a redirect. Air does not follow a redirect, so the token goes to no other host."
