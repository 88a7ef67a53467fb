/*
 * Suspendable handler fixed to one channel number and peer address; invoking it marks that channel
 * active and restarts its lifetime.
 */
package com.intellij.platform.split.connection.network.turn

import com.intellij.platform.split.connection.network.turn.data.ChannelInfo
import com.intellij.platform.split.connection.network.turn.data.ChannelState

import java.net.InetSocketAddress

import org.ice4j.TransportAddress
import org.ice4j.message.Message

internal class ChannelBindRequestLambda(
  private val turnClient: TurnClient,
  private val channelNumber: Char,
  private val peerAddress: TransportAddress,
) : suspend (Message) -> Message {
  override suspend fun invoke(message: Message): Message {
    // The message body is never read; only the captured fields matter. The cast holds because
    // ice4j's TransportAddress extends InetSocketAddress, and the entry is created if absent.
    val channelInfo: ChannelInfo = this.turnClient.getOrPutChannelInfo(this.channelNumber, this.peerAddress as InetSocketAddress)
    channelInfo.state.set(ChannelState.ACTIVE)
    channelInfo.updateChannelLifetimeFromNow()
    return message
  }
}
