package com.intellij.air.acp.cloud

import java.net.ConnectException
import java.net.http.WebSocketHandshakeException

private const val CREDENTIAL_REJECTED_MESSAGE =
  "Agent Spawner rejected the credential (HTTP 401) — re-minting the organization token and retrying"

private const val HTTP_FORBIDDEN = 403

/**
 * Timeouts, rate limiting and server-side 5xx statuses back off; any status not in either set is
 * Fatal.
 */
private val RECOVERABLE_HTTP_STATUS_CODES = setOf(408, 429, 500, 502, 503, 504)
private val RECOVERABLE_JCP_AUTH_HTTP_STATUS_CODES = setOf(401, 403)
private val HANDSHAKE_STATUS_PATTERNS = listOf(
  Regex("expected status code \\d+ but was (\\d+)"),
  Regex("[Uu]nexpected HTTP response status code (\\d+)"),
)
private val TEARDOWN_MESSAGES = setOf("Transport closed", "Transport is closing", "Protocol closed")

/**
 * Classifies one cloud connection attempt's [error] into a recovery decision. [defaultMessage] is the prefix of the
 * reason shown to the user. Walks the cause chain so a wrapped [AirCloudSpawnerException] is classified by the same
 * HTTP-status rules as a bare [java.net.http.WebSocketHandshakeException].
 */
fun classifyCloudConnectionFailure(error: Throwable?, defaultMessage: String): AirCloudConnectionFailure {
  if (error == null) {
    // No captured cause: back off and retry.
    return AirCloudConnectionFailure(AirCloudRecovery.BackOffAndRetry, defaultMessage)
  }
  val causes = error.causeSequence()

  // Checked before HTTP status: a token mint failure anywhere in the chain is classified by its
  // own rules, even when an outer exception carries a status.
  causes.filterIsInstance<AirCloudTokenMintException>().firstOrNull()?.let { mint ->
    return mint.classified(defaultMessage, error)
  }

  // The status nearest the outermost exception wins. 401 and 403 both refresh the credential; only
  // 403 gets the entitlement text, and neither uses defaultMessage.
  causes.firstNotNullOfOrNull { it.httpStatus() }?.let { status ->
    return when {
      status in RECOVERABLE_JCP_AUTH_HTTP_STATUS_CODES -> AirCloudConnectionFailure(
        recovery = AirCloudRecovery.RefreshCredentialAndRetry,
        reason = if (status == HTTP_FORBIDDEN) entitlementDeniedMessage() else CREDENTIAL_REJECTED_MESSAGE,
        httpStatusCode = status,
      )
      status in RECOVERABLE_HTTP_STATUS_CODES -> AirCloudConnectionFailure(
        recovery = AirCloudRecovery.BackOffAndRetry,
        reason = "$defaultMessage: HTTP $status",
        httpStatusCode = status,
      )
      else -> AirCloudConnectionFailure(
        recovery = AirCloudRecovery.Fatal,
        reason = "$defaultMessage: HTTP $status",
        httpStatusCode = status,
      )
    }
  }

  // Network-level errors and a closed WebSocket connection are recoverable transport drops.
  val transportDrop = causes.any { it is ConnectException || it is java.net.NoRouteToHostException ||
    it is java.net.SocketTimeoutException || it is java.net.UnknownHostException || it is java.net.SocketException ||
    it is java.nio.channels.ClosedChannelException || it is java.io.EOFException ||
    it is java.nio.channels.UnresolvedAddressException ||
    it.message == "WebSocket connection closed" }

  // An error with no status and no transport cause anywhere in the chain is Fatal.
  return AirCloudConnectionFailure(
    recovery = if (transportDrop) AirCloudRecovery.BackOffAndRetry else AirCloudRecovery.Fatal,
    reason = connectionFailureMessage(defaultMessage, error),
  )
}

private fun AirCloudTokenMintException.classified(
  defaultMessage: String,
  error: Throwable,
): AirCloudConnectionFailure {
  // When authRequired is set, the result is Fatal whatever the status.
  if (authRequired) {
    return AirCloudConnectionFailure(
      recovery = AirCloudRecovery.Fatal,
      reason = connectionFailureMessage(defaultMessage, error),
      httpStatusCode = httpStatusCode,
    )
  }
  val status = httpStatusCode
  val recovery = when {
    // A mint failure that carries no status is treated as transient.
    status == null -> AirCloudRecovery.BackOffAndRetry
    status in RECOVERABLE_JCP_AUTH_HTTP_STATUS_CODES -> AirCloudRecovery.RefreshCredentialAndRetry
    status in RECOVERABLE_HTTP_STATUS_CODES -> AirCloudRecovery.BackOffAndRetry
    else -> AirCloudRecovery.Fatal
  }
  return AirCloudConnectionFailure(
    recovery = recovery,
    reason = connectionFailureMessage(defaultMessage, error),
    httpStatusCode = status,
  )
}

/**
 * The message for an organization that is not entitled to cloud tasks (HTTP 403 from Agent Spawner).
 */
fun entitlementDeniedMessage(): String =
  "Agent Spawner denied this cloud run (HTTP 403): the organization is not entitled to cloud tasks " +
    "(org flag agentic-core/cloud-tasks + AI Management allowCloudAgentsRun)"

private fun Throwable.httpStatus(): Int? = when (this) {
  is AirCloudSpawnerException -> statusCode
  is WebSocketHandshakeException -> response?.statusCode()
  // Otherwise parse the status out of the failure message.
  else -> HANDSHAKE_STATUS_PATTERNS.firstNotNullOfOrNull { pattern ->
    pattern.find(message.orEmpty())?.groupValues?.getOrNull(1)?.toIntOrNull()
  }
}

private fun connectionFailureMessage(defaultMessage: String, error: Throwable): String {
  val causes = error.causeSequence()
  // Take the first non-blank message along the cause chain, skipping the transport's teardown messages so they don't
  // mask the concrete reason; fall back to the first class name, then to a generic text.
  val detail = causes.firstNotNullOfOrNull { cause ->
    cause.message?.takeIf { it.isNotBlank() && it !in TEARDOWN_MESSAGES }
  } ?: causes.firstNotNullOfOrNull { cause -> cause::class.simpleName?.takeIf { it.isNotBlank() } }
  ?: "unknown error"
  // For example, a message-less EOFException with no cause gives "<defaultMessage>: EOFException".
  return "$defaultMessage: $detail"
}

/**
 * The sequence starts with the error itself and ends at the first null cause.
 */
private fun Throwable.causeSequence(): Sequence<Throwable> = generateSequence(this) { it.cause }
