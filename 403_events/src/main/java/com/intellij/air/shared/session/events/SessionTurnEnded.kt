/*
 * Holds the optional fields of a turn-ended event body. Every field defaults to null, and the
 * fixed type property always reports SessionEventType.TurnEnded.
 */
package com.intellij.air.shared.session.events

import org.jetbrains.annotations.ApiStatus

/**
 * Body of `SessionEventType.TurnEnded` events.
 */
@ApiStatus.Internal
data class SessionTurnEnded(
  val phase: SessionTurnEndPhase? = null,
  val outcome: WorkingGroupOutcome? = null,
  val previousProcessExited: Boolean? = null,
  val subagentsOutliveTurn: Boolean? = null,
) : SessionEventBody.Message.Raw {
  override val type: SessionEventType get() = SessionEventType.TurnEnded
}
