/*
 * Resolves a connection id to a PeerIdentity through a blocking request on the IDE connection,
 * scoped to the configured channel.
 */
package com.intellij.air.shared.localPeer

import com.intellij.air.shared.airIde.AirIdeConnection
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class ChannelPeerIdentityReader(
  private val connection: AirIdeConnection,
  private val channel: String,
) : PeerIdentityReader {
  override fun read(conn: Long): PeerIdentity {
    @Suppress("UnstableApiUsage")
    val identity = connection.requestBlocking(
      "x-air-ide/peerIdentity",
      buildJsonObject {
        put("channel", channel)
        put("conn", conn)
      }
    )
    // The reply is decoded as ChannelPeerIdentity and then converted; a reply that does not match
    // that shape makes decoding throw.
    return IDENTITY_JSON.decodeFromJsonElement(ChannelPeerIdentity.serializer(), identity).toPeerIdentity()
  }
}
