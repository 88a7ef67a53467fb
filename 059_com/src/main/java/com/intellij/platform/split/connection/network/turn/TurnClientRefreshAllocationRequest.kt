package com.intellij.platform.split.connection.network.turn

import com.intellij.platform.split.connection.network.turn.attribute.TurnAttributeCollector
import org.ice4j.message.Message

/**
 * @receiver The TURN client where to refresh allocation.
 * @param refreshResponse The Refresh Response message.
 * @return The same Refresh Response message.
 *
 * Sets the allocation lifetime taken from the refresh response.
 */
internal suspend fun TurnClient.refreshAllocationRequest(refreshResponse: Message): Message {
  updateAllocationLifetime(TurnAttributeCollector.getLifetime(refreshResponse))
  return refreshResponse
}
