package com.intellij.air.shared.localPeer

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.jetbrains.annotations.ApiStatus
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * What one [LocalPeerSocket] makes of the peers that connect: where its socket lives, what each exclusion answers,
 * which legacy protocol it also speaks, and how patient it is.
 *
 * @param directoryPrefix names the socket's directory
 * @param busyReply answers a peer turned away because the handler slots are taken
 * @param noRequestReply answers a peer that connected but sent no line
 * @param noHandshakeReply answers a peer whose first line the handler refused
 * @param legacy the legacy protocol spoken next to the current one, `null` when the socket speaks no other dialect
 * @param checkAncestry whether the peer's process ancestry is checked
 * @param maxHandlers caps the peers served at once
 * @param readTimeout bounds how long reading from a peer may take
 * @param maxRequestBytes caps what is read before the line break arrives
 * @param writeTimeout bounds writing a reply to a peer
 */
@ApiStatus.Internal
class LocalPeerSocketSpec(
  val directoryPrefix: String,
  val busyReply: String,
  val noRequestReply: String?,
  val noHandshakeReply: String,
  val legacy: LocalPeerLegacyProtocol? = null,
  val checkAncestry: Boolean = false,
  val maxHandlers: Int = 8,
  val readTimeout: Duration = 5.seconds,
  val maxRequestBytes: Int = 8192,
  val writeTimeout: Duration = 5.seconds,
) {
  /** These settings as the broker receives them. */
  internal fun toJson(): JsonObject = buildJsonObject {
    put("directoryPrefix", directoryPrefix)
    put("busyReply", busyReply)
    // A null noRequestReply is sent as JSON null, not left out.
    put("noRequestReply", noRequestReply)
    put("noHandshakeReply", noHandshakeReply)
    // Only whether a legacy protocol exists reaches the broker; its details stay on this side.
    put("legacy", legacy != null)
    put("checkAncestry", checkAncestry)
    put("maxHandlers", maxHandlers)
    // Durations go as whole milliseconds, truncated: the 5-second default becomes 5000, and
    // anything under one millisecond becomes 0.
    put("readTimeoutMs", readTimeout.inWholeMilliseconds)
    put("writeTimeoutMs", writeTimeout.inWholeMilliseconds)
    // With the default of 8192, a peer that sends 8192 bytes without a line break has reached the
    // cap.
    put("maxRequestBytes", maxRequestBytes)
  }
}
