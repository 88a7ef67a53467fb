package com.intellij.air.shared.localPeer

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.put
import org.jetbrains.annotations.ApiStatus

/*
 * Local peer-driven connection handshake.
 *
 * Client:  -> {"proto":"local-peer","v":2}
 * Server:  <- {"proto":"local-peer","v":2,"nonce":"<nonce>"}
 * Client:  -> {"nonce":"<nonce>","request":{...}}
 *
 * A first server line that is not such a greeting means the server does not speak the handshake.
 */
@ApiStatus.Internal
object LocalPeerHandshake {
  const val PROTOCOL: String = "local-peer"

  const val VERSION: Int = 2

  /** What a client says to open the handshake. */
  const val OPENER: String = """{"proto":"local-peer","v":2}"""

  /** Parses the greeting line; null for anything that is not a local-peer greeting. */
  fun greetingNonce(line: String): String? {
    // Non-JSON lines and lines that are not objects give null here rather than throwing.
    val json = line.parseObject() ?: return null
    // Requires proto "local-peer" and v as the number 2. A string "2" is rejected.
    if (!json.isHandshakeLine()) return null
    // A nonce that is not a JSON string makes the whole line count as no greeting.
    return json.string("nonce")
  }

  /** The framed line that carries [request] bound to [nonce]. */
  fun envelope(nonce: String, request: String): String =
    buildJsonObject {
      put("nonce", nonce)
      // Embedded as parsed JSON, not an escaped string, so [request] must be valid JSON or this
      // throws.
      put("request", Json.parseToJsonElement(request))
    }.toString()
}

/** Whether this object names this protocol and version, with the version given as a number. */
private fun JsonObject.isHandshakeLine(): Boolean =
  string("proto") == LocalPeerHandshake.PROTOCOL && (this["v"] as? JsonPrimitive)?.takeUnless { it.isString }?.intOrNull == LocalPeerHandshake.VERSION

private fun JsonObject.string(key: String): String? = (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.content

private fun String.parseObject(): JsonObject? =
  try {
    // Parse failures surface as SerializationException or IllegalArgumentException. Both become
    // null.
    Json.parseToJsonElement(this) as? JsonObject
  }
  catch (e: SerializationException) {
    null
  }
  catch (e: IllegalArgumentException) {
    null
  }
