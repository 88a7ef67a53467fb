/*
 * Enumerates what can trigger a follow-up reservation. The first two reuse the wire strings of the
 * requested delivery modes.
 */
package com.intellij.air.backend.session.log.models

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class SessionFollowUpReservationTrigger(
  override val wireName: String,
) : SessionEventWireNamed {
  Automatic("AUTOMATIC"),
  SendNow("SEND_NOW"),
  RetryConfirmed("RETRY_CONFIRMED"),
}
