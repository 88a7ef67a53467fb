/*
 * Suspendable message handler: passes the received message to the client's allocation activation
 * and returns that same message unchanged.
 */
package com.intellij.platform.split.connection.network.turn

import org.ice4j.message.Message

internal class AllocateTurnRequestLambda(
  private val turnClient: TurnClient,
) : suspend (Message) -> Message {
  override suspend fun invoke(message: Message): Message {
    this.turnClient.activateAllocationFromSuccessResponse(message)
    return message
  }
}
