package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.failureUnlessCallerCancelled
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.registry.Registry
import kotlinx.coroutines.withTimeoutOrNull
import java.net.InetAddress
import java.net.URI

const val AIR_MOBILE_SPAWNER_URL_OVERRIDE_REGISTRY_KEY = "air.mobile.control.spawner.url"

private val LOG = Logger.getInstance(AirMobileControlEndpointLogCategory::class.java)

/** The control channel's route under the spawner base URL. */
private const val CONTROL_ROUTE = "/v0/control"

/** The JCP gateway dialed when the account names no usable JCP URL. */
private const val PRODUCTION_JCP_URL = "https://api.jetbrains.cloud"

/** The spawner's path under a JCP base. */
private const val AIR_PAIR_GATEWAY_BASE = "/air-pair"

private const val LOOPBACK_HOST_NAME = "localhost"

/** Schemes a spawner URL override may use. */
private val OVERRIDE_SCHEMES = setOf("http", "https", "ws", "wss")

/** The configured spawner URL override, empty when none is set. */
fun airMobileSpawnerUrlOverride(): String =
  Registry.stringValue(AIR_MOBILE_SPAWNER_URL_OVERRIDE_REGISTRY_KEY, "")

/**
 * Returns the WebSocket URL of the spawner's control route. A loopback base in
 * [AIR_MOBILE_SPAWNER_URL_OVERRIDE_REGISTRY_KEY] takes precedence over the account's JCP gateway.
 */
suspend fun controlUrl(jcpUrls: AirMobileJcpUrlSource, spawnerUrlOverride: String = ""): String =
  webSocketUrl(spawnerBaseUrl(jcpUrls, spawnerUrlOverride)) + CONTROL_ROUTE

/**
 * Resolves the spawner's base URL: a loopback override wins, otherwise
 * `<jcp>/air-pair` with `<jcp>` the account's own JCP URL.
 */
private suspend fun spawnerBaseUrl(jcpUrls: AirMobileJcpUrlSource, spawnerUrlOverride: String): String =
  loopbackBaseUrl(spawnerUrlOverride) ?: (accountJcpUrl(jcpUrls).trimEnd('/') + AIR_PAIR_GATEWAY_BASE)

/**
 * Reads the account's JCP URL bounded by [CONTROL_HANDSHAKE_TIMEOUT]. When the read times out, fails,
 * or yields a blank URL, logs why and falls back to [PRODUCTION_JCP_URL].
 */
private suspend fun accountJcpUrl(jcpUrls: AirMobileJcpUrlSource): String {
  // Null here means the timeout elapsed; a thrown read is kept as a failed Result so the log below
  // can tell the two apart.
  val account = withTimeoutOrNull(CONTROL_HANDSHAKE_TIMEOUT) {
    try {
      Result.success(jcpUrls.jcpUrl())
    }
    catch (e: Throwable) {
      Result.failure<String>(failureUnlessCallerCancelled(e).cause)
    }
  }
  val jcpUrl = account?.getOrNull()
  // A blank URL counts as absent and falls back just like a timeout or a failed read.
  if (!jcpUrl.isNullOrBlank()) return jcpUrl
  val reason = when {
    account == null -> "the configuration did not answer within $CONTROL_HANDSHAKE_TIMEOUT"
    account.isFailure -> "the configuration read failed (${account.exceptionOrNull()})"
    else -> "the configuration names no JCP URL"
  }
  LOG.warn("The JetBrains Account $reason; dialing the JCP gateway of $PRODUCTION_JCP_URL")
  return PRODUCTION_JCP_URL
}

/**
 * Maps an `http`/`https` base onto `ws`/`wss`; any other base is returned as is.
 */
private fun webSocketUrl(baseUrl: String): String = when {
  baseUrl.startsWith("https://") -> "wss://" + baseUrl.removePrefix("https://")
  baseUrl.startsWith("http://") -> "ws://" + baseUrl.removePrefix("http://")
  else -> baseUrl
}

/**
 * Returns [spawnerUrlOverride] as the spawner's base URL when it is an absolute URL with an accepted scheme
 * and a loopback host, with the scheme lowercased and trailing slashes removed from the path.
 * Otherwise logs why it is ignored and returns null, and the caller dials the JCP gateway instead.
 */
private fun loopbackBaseUrl(spawnerUrlOverride: String): String? {
  val configured = spawnerUrlOverride.trim()
  if (configured.isEmpty()) return null
  // A malformed override makes the URI constructor throw, and that is reported like a relative
  // URL, which has no scheme or host.
  val uri = runCatching { URI(configured) }.getOrNull()
  val scheme = uri?.scheme?.lowercase()
  val host = uri?.host
  if (uri == null || scheme == null || host == null) {
    LOG.warn(ignoring(configured, "it is not an absolute URL carrying both a scheme and a host"))
    return null
  }
  if (scheme !in OVERRIDE_SCHEMES) {
    LOG.warn(ignoring(configured, "'$scheme' is not one of ${OVERRIDE_SCHEMES.joinToString()}"))
    return null
  }
  // URI.getHost keeps the brackets around an IPv6 literal such as [::1], which
  // InetAddress.ofLiteral would not accept.
  if (!isLoopbackDestination(host.removeSurrounding("[", "]"))) {
    LOG.warn(ignoring(configured, "'$host' is not a loopback destination"))
    return null
  }
  // URI.port is -1 when the URL names no port.
  val port = if (uri.port >= 0) ":${uri.port}" else ""
  val path = uri.path.orEmpty()
  return "$scheme://$host$port${path.trimEnd('/')}"
}

/**
 * Whether [host] is a loopback IP literal, or `localhost` resolving only to loopback addresses.
 */
private fun isLoopbackDestination(host: String): Boolean {
  // Parsing a literal does no name lookup, so only localhost is ever resolved below.
  val literal = runCatching { InetAddress.ofLiteral(host) }.getOrNull()
  if (literal != null) return literal.isLoopbackAddress
  // "localhost" is not an IP literal, so it is accepted only when every address it resolves to is a loopback one.
  if (!host.equals(LOOPBACK_HOST_NAME, ignoreCase = true)) return false
  // A failed lookup or an empty answer rejects the host.
  val addresses = runCatching { InetAddress.getAllByName(host) }.getOrNull() ?: return false
  return addresses.isNotEmpty() && addresses.all(InetAddress::isLoopbackAddress)
}

private fun ignoring(configured: String, why: String): String =
  "ignoring $AIR_MOBILE_SPAWNER_URL_OVERRIDE_REGISTRY_KEY='$configured' because $why; " +
  "dialing the JCP gateway instead. This override takes loopback destinations only: " +
  "it decides where this IDE sends a real JetBrains Account token."
