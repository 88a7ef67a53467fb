/*
 * Names the two delivery modes a follow-up can request, each carrying an upper-case wire string
 * through SessionEventWireNamed.
 */
package com.intellij.air.backend.session.log.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import org.jetbrains.annotations.ApiStatus

/** Requested delivery mode for a follow-up. */
@Serializable
@SerialName("com.intellij.air.backend.session.log.SessionFollowUpRequestedDelivery")
@ApiStatus.Internal
enum class SessionFollowUpRequestedDelivery(
  override val wireName: String,
) : SessionEventWireNamed {
  /**
   * kotlinx.serialization writes the entry name, such as SendNow, not the wire string SEND_NOW.
   */
  Automatic("AUTOMATIC"),
  SendNow("SEND_NOW"),
}
