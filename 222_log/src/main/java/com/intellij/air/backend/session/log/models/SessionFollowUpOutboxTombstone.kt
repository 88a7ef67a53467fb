/*
 * Describes one removed follow-up outbox item by its id, with any attempt ids and whether the user
 * removed it.
 */
package com.intellij.air.backend.session.log.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import org.jetbrains.annotations.ApiStatus

/**
 * Missing attemptIds or removedByUser fields decode to their defaults, and the fixed SerialName
 * keeps stored data readable if the class moves.
 */
@Serializable
@SerialName("com.intellij.air.backend.session.log.SessionFollowUpOutboxTombstone")
@ApiStatus.Internal
data class SessionFollowUpOutboxTombstone(
  val itemId: String,
  val attemptIds: Set<String> = emptySet(),
  val removedByUser: Boolean = false,
)
