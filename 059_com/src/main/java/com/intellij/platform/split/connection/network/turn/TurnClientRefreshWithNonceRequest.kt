package com.intellij.platform.split.connection.network.turn

import com.intellij.platform.split.connection.network.turn.attribute.TurnAttributeCollector
import org.ice4j.message.Message

/**
 * @receiver The TURN client that sends request.
 * @param refreshRequest The message received for the refresh.
 * @return The same message, after the allocation lifetime was updated from it.
 */
internal suspend fun TurnClient.refreshWithNonceRequest(refreshRequest: Message): Message {
  updateAllocationLifetime(TurnAttributeCollector.getLifetime(refreshRequest))
  return refreshRequest
}
