package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpServer
import com.intellij.air.backend.mobile.e2ee.AirMobileE2eeFraming

import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.websocket.WebSockets

/**
 * This bounds only connecting, so an established leg is not timed out here and pings track its
 * liveness.
 */
private const val RELAY_CONNECT_TIMEOUT_MILLIS = 10_000L

/** WebSocket ping interval for relay legs. */
private const val RELAY_PING_INTERVAL_MILLIS = 30_000L

/**
 * A WebSocket client for host relay legs with a bounded connect timeout, so a dial that cannot
 * connect fails instead of hanging.
 */
internal fun airMobileRelayHttpClient(): HttpClient =
  HttpClient(CIO) {
    install(HttpTimeout) { connectTimeoutMillis = RELAY_CONNECT_TIMEOUT_MILLIS }
    install(WebSockets) {
      // The frame limit is the wire size of the largest server frame after E2EE framing, so a
      // maximal frame is not rejected.
      maxFrameSize = AirMobileE2eeFraming.wireSize(AirAhpServer.maxFrameBytes)
      pingIntervalMillis = RELAY_PING_INTERVAL_MILLIS
    }
  }

/**
 * Maps a relay dial failure to its outcome: a handshake status of 409 means
 * [AirMobileRelayDialOutcome.AlreadyConnected], 410 means [AirMobileRelayDialOutcome.Spent],
 * anything else is [AirMobileRelayDialOutcome.Unreachable].
 */
internal fun classifyRelayDialFailure(error: Throwable): AirMobileRelayDialOutcome {
  // For example, "expected status code 101 but was 410" gives 410. No match anywhere in the cause
  // chain gives null, which maps to Unreachable.
  val status = relayHandshakeStatus(error)
  return when (status) {
    HTTP_GONE -> AirMobileRelayDialOutcome.Spent
    HTTP_CONFLICT -> AirMobileRelayDialOutcome.AlreadyConnected
    else -> AirMobileRelayDialOutcome.Unreachable(error.message ?: error::class.simpleName ?: "unknown error")
  }
}

/** The first handshake status found in the messages of [error] and its causes. */
private fun relayHandshakeStatus(error: Throwable): Int? =
  generateSequence(error) { it.cause }
    .firstNotNullOfOrNull { cause -> RELAY_HANDSHAKE_STATUS.find(cause.message.orEmpty())?.groupValues?.getOrNull(1)?.toIntOrNull() }

// Captures the actual status code from a failed WebSocket handshake message.
private val RELAY_HANDSHAKE_STATUS = Regex("expected status code \\d+ but was (\\d+)")

private const val HTTP_CONFLICT = 409
private const val HTTP_GONE = 410
