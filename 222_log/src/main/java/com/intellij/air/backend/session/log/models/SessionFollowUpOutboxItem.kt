/*
 * Serializable record of one follow-up request waiting for delivery, holding the GUI and session
 * requests as raw JSON beside their delivery state. Its defaults describe a fresh item: automatic,
 * queued, with no attempt and no attempt ids.
 */
package com.intellij.air.backend.session.log.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import org.jetbrains.annotations.ApiStatus

/**
 * The explicit SerialName omits the models package, so the serialized type name stays the same if
 * the class moves.
 */
@Serializable
@SerialName("com.intellij.air.backend.session.log.SessionFollowUpOutboxItem")
@ApiStatus.Internal
internal data class SessionFollowUpOutboxItem(
  val id: String,
  val revision: Long,
  val guiRequest: JsonObject,
  val sessionRequest: JsonObject,
  val requestedDelivery: SessionFollowUpRequestedDelivery = SessionFollowUpRequestedDelivery.Automatic,
  val phase: SessionFollowUpDeliveryPhase = SessionFollowUpDeliveryPhase.Queued,
  val attempt: SessionFollowUpDeliveryAttempt? = null,
  val knownAttemptIds: Set<String> = emptySet(),
  val uncertainAttemptIds: Set<String> = emptySet(),
)
