package com.intellij.air.shared.localPeer

import com.intellij.air.shared.airIde.AirIdeConnection
import com.intellij.air.shared.airIde.AirIdeRpcException
import com.intellij.diagnostic.rethrowControlFlowException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.jetbrains.annotations.ApiStatus

/**
 * One message a local peer sent to a [LocalPeerSocket], with the operations it can run back on the socket connection.
 * Read the [line]; answer a sender that waits with [send].
 *
 * The [peer] is read at most once.
 */
@ApiStatus.Internal
class LocalPeerRequest internal constructor(
  val line: String,
  private val channel: String,
  private val conn: Long,
  private val connection: AirIdeConnection,
  private val peerReader: PeerIdentityReader,
) {
  /**
   * Kotlin's lazy is synchronized by default, so concurrent callers share one read, and a failed
   * read is cached as the untrusted identity too.
   */
  private val peer: PeerIdentity by lazy { readPeer() }

  /**
   * The connecting peer, read at most once; a read that fails yields the [untrustedPeer] identity rather than
   * failing the request.
   */
  fun peer(): PeerIdentity = peer

  /** Whether the peer is still connected. A peer that stopped answers `false`. */
  fun isConnected(): Boolean =
    answer("x-air-ide/peerConnected") { connection.requestBlocking("x-air-ide/peerConnected", conn()) }

  /**
   * Sends a [line] to the waiting peer. Returns `false` when it is gone, or the socket has ended.
   */
  suspend fun send(line: String): Boolean =
    answer("x-air-ide/peerSend") { connection.request("x-air-ide/peerSend", conn { put("line", line) }) }

  /**
   * Every peer command carries channel and conn so the broker can address this one connection;
   * more() adds command fields after them.
   */
  private fun conn(more: JsonObjectBuilder.() -> Unit = {}): JsonObject = buildJsonObject {
    put("channel", channel)
    put("conn", conn)
    more()
  }

  private inline fun answer(method: String, call: () -> JsonElement): Boolean =
    try {
      // A null or non-boolean primitive reply counts as false, the same as a closed peer.
      call().jsonPrimitive.booleanOrNull ?: false
    }
    catch (e: AirIdeRpcException) {
      // This peer cannot deliver anything any more, which is exactly what `false` means: the caller should drop it
      requestLog.debug("The command $method of a local peer failed, so the connection counts as closed", e)
      false
    }

  private fun readPeer(): PeerIdentity =
    try {
      peerReader.read(conn)
    }
    catch (e: Exception) {
      // Cancellation and other control-flow exceptions must propagate instead of turning into an
      // untrusted peer.
      rethrowControlFlowException(e)
      requestLog.warn("Could not read the peer identity", e)
      untrustedPeer()
    }
}
