/*
 * Transcript event marking a stopped turn; stopId is its only constructor field, so equality
 * compares just it.
 */
package com.intellij.air.shared.session.events

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class SessionTurnStopped(
  val stopId: String,
) : SessionEventBody.Message.Transcript {
  override val type: SessionEventType get() = SessionEventType.TurnStopped
}
