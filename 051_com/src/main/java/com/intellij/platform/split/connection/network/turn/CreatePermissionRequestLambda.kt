/*
 * Suspendable handler bound to one peer address; when invoked it has the TURN client update
 * permissions for that peer and returns the message as is.
 */
package com.intellij.platform.split.connection.network.turn

import org.ice4j.TransportAddress
import org.ice4j.message.Message

internal class CreatePermissionRequestLambda(
  private val turnClient: TurnClient,
  private val transportPeerAddress: TransportAddress,
) : suspend (Message) -> Message {
  override suspend fun invoke(message: Message): Message {
    this.turnClient.updatePeerPermissions(this.transportPeerAddress)
    return message
  }
}
