package com.intellij.air.backend.mobile

import java.util.Base64
import kotlin.random.Random
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

// How long the graceful control farewell may take.
internal val CONTROL_FAREWELL_TIMEOUT: Duration = 2.seconds

// How long the WS "control hello" may stall.
internal val CONTROL_HANDSHAKE_TIMEOUT: Duration = 15.seconds

// Absolute ms at which a token-expiry recycle fires: the bearer's `exp` minus `authRefreshBeforeSeconds`.
// Null when no usable `exp` is present.
internal fun tokenRefreshDeadline(bearer: String, authRefreshBeforeSeconds: Int): Long? =
  jwtExpirySeconds(bearer)?.let { exp -> (exp - authRefreshBeforeSeconds) * 1_000 }

// Decodes the bearer's JWT `exp` claim (epoch seconds, signature not verified).
// Null on anything that is not a parseable JWT carrying `exp`.
private fun jwtExpirySeconds(bearer: String): Long? {
  // The JWT payload is the second dot-separated segment; a bearer with no dot yields null.
  val payload = bearer.split('.').getOrNull(1) ?: return null
  val claims = runCatching {
    // JWT segments are base64url without '=' padding, so pad up to a multiple of 4: length 10
    // gains 2, length 12 gains 0.
    Base64.getUrlDecoder().decode(payload.padEnd(payload.length + (4 - payload.length % 4) % 4, '=')).decodeToString()
  }.getOrNull() ?: return null
  return runCatching {
    AirMobileControlWire.JSON.parseToJsonElement(claims).jsonObject["exp"]?.jsonPrimitive?.longOrNull
  }.getOrNull()
}

// A refusal's human-readable reason taken from the JSON body's `message`, or null when the body carried none.
internal fun refusalMessage(bodyText: String): String? = runCatching {
  // Only a non-blank string `message` counts; a number or blank string yields null.
  AirMobileControlWire.JSON.parseToJsonElement(bodyText).jsonObject["message"]?.jsonPrimitive
}.getOrNull()
  ?.takeIf { it.isString }
  ?.content
  ?.takeIf { it.isNotBlank() }

// One random reconnect/retry delay: multiplicative 2^attempt backoff capped at [AirMobileReconnectBackoff.maxMs],
// scaled into [0.5×, 1.0×) as jitter.
internal fun reconnectDelay(backoff: AirMobileReconnectBackoff, attempt: Int, random: Random = Random.Default): Duration {
  // The shift is clamped to 0..16 so 1L shl never goes negative or overflows; base 500, attempt 3
  // gives 4000 before the max cap.
  val capped = minOf(backoff.baseMs.toDouble() * (1L shl attempt.coerceIn(0, 16)), backoff.maxMs.toDouble())
  // nextDouble is in [0, 1), so jitter lies in [0.5, 1.0).
  val jitter = 0.5 + random.nextDouble() / 2
  return (capped * jitter).toLong().milliseconds
}
