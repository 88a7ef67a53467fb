/*
 * Builds the WebSocket URL for the spawner's control endpoint. A registry override is used only
 * when it parses as an absolute http, https, ws or wss URL whose host is loopback. Otherwise
 * `controlUrl` falls back to the gateway form. Each rejected non-empty override logs its reason.
 * Both paths turn secure schemes into wss and append the same control route.
 */
package com.intellij.air.backend.mobile

import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.registry.Registry
import java.net.InetAddress
import java.net.URI

internal const val AIR_MOBILE_SPAWNER_URL_OVERRIDE_REGISTRY_KEY: String =
  "air.mobile.control.spawner.url"

private val LOG = logger<AirMobileControlEndpointLogCategory>()

private const val CONTROL_ROUTE: String = "/hosts/v0/control"

private const val GATEWAY_PREFIX: String = "/agent-spawner"

private const val LOOPBACK_HOST_NAME: String = "localhost"

private val OVERRIDE_SCHEMES: Set<String> = setOf("http", "https", "ws", "wss")

/**
 * The loopback destination override, or `""` when unset.
 */
internal fun airMobileSpawnerUrlOverride(): String =
  Registry.stringValue(AIR_MOBILE_SPAWNER_URL_OVERRIDE_REGISTRY_KEY, "")

/**
 * The spawner's control endpoint: the loopback override from [spawnerUrlOverride] when it is a
 * valid loopback URL, otherwise the endpoint behind the JCP gateway at [jcpUrl]. The override's
 * scheme and destination are constrained below because it decides where the account token is sent.
 */
internal fun controlUrl(jcpUrl: String, spawnerUrlOverride: String = ""): String =
  loopbackControlUrl(spawnerUrlOverride) ?: gatewayControlUrl(jcpUrl)

private fun gatewayControlUrl(jcpUrl: String): String {
  val base = jcpUrl.trimEnd('/') + GATEWAY_PREFIX
  return base
    .replaceFirst("https://", "wss://")
    .replaceFirst("http://", "ws://")
    .plus(CONTROL_ROUTE)
}

private fun loopbackControlUrl(spawnerUrlOverride: String): String? {
  val configured = spawnerUrlOverride.trim()
  if (configured.isEmpty()) return null
  // A malformed string yields null here rather than throwing, so it gets the scheme-or-host
  // warning. The same happens to "localhost:8080", which parses with scheme "localhost" and no
  // host.
  val uri = runCatching { URI(configured) }.getOrNull()
  val scheme = uri?.scheme?.lowercase()
  val host = uri?.host
  if (scheme == null || host == null) {
    LOG.warn(ignoring(configured, "it is not an absolute URL carrying both a scheme and a host"))
    return null
  }
  if (scheme !in OVERRIDE_SCHEMES) {
    LOG.warn(ignoring(configured, "'$scheme' is not one of ${OVERRIDE_SCHEMES.joinToString()}"))
    return null
  }
  // Bracketed IPv6 keeps its brackets in `URI.getHost`.
  if (!isLoopbackDestination(host.removeSurrounding("[", "]"))) {
    LOG.warn(ignoring(configured, "'$host' is not a loopback destination"))
    return null
  }
  val port = if (uri.port >= 0) ":${uri.port}" else ""
  return "${webSocketScheme(scheme)}://$host$port${uri.path.orEmpty().trimEnd('/')}$CONTROL_ROUTE"
}

private fun isLoopbackDestination(host: String): Boolean {
  // `ofLiteral` parses IP text without a lookup and throws on hostnames, which turns into null
  // here.
  val literal = runCatching { InetAddress.ofLiteral(host) }.getOrNull()
  if (literal != null) return literal.isLoopbackAddress
  // Hostnames other than "localhost" are rejected without resolving. "localhost" passes only if
  // the lookup succeeds and every returned address is loopback.
  if (!host.equals(LOOPBACK_HOST_NAME, ignoreCase = true)) return false
  val addresses = runCatching { InetAddress.getAllByName(host) }.getOrNull() ?: return false
  return addresses.isNotEmpty() && addresses.all { it.isLoopbackAddress }
}

private fun webSocketScheme(scheme: String): String =
  if (scheme == "https" || scheme == "wss") "wss" else "ws"

private fun ignoring(configured: String, why: String): String =
  "ignoring $AIR_MOBILE_SPAWNER_URL_OVERRIDE_REGISTRY_KEY='$configured' because $why; " +
    "dialing the JCP gateway instead. This override takes loopback destinations only: it decides " +
    "where this IDE sends a real organization-scoped JetBrains Account token."
