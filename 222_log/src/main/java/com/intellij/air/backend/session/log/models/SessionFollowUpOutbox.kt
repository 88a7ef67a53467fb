/*
 * Serializable snapshot of a session's follow-up outbox, holding queued items, an optional pause
 * record, tombstones and a revision count, with defaults that give an empty, unpaused outbox.
 */
package com.intellij.air.backend.session.log.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@SerialName("com.intellij.air.backend.session.log.SessionFollowUpOutbox")
@ApiStatus.Internal
internal data class SessionFollowUpOutbox(
  val items: List<SessionFollowUpOutboxItem> = emptyList(),
  val pause: SessionFollowUpQueuePause? = null,
  val tombstones: List<SessionFollowUpOutboxTombstone> = emptyList(),
  val revision: Long = 0,
) {
  /**
   * Derived from pause rather than stored, so a present pause record alone marks the outbox
   * paused.
   */
  val paused: Boolean get() = pause != null

  /**
   * Finds the first item with this id in the DeliveryUnknown phase and returns its attempt id, or
   * null when no item matches.
   */
  fun unconfirmedAttemptId(itemId: String): String? =
    items.firstOrNull { it.id == itemId && it.phase == SessionFollowUpDeliveryPhase.DeliveryUnknown }
      ?.attempt
      ?.id
}
