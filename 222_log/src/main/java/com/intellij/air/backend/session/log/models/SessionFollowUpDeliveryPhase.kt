/*
 * Lists the phases of a follow-up delivery. Values encode by entry name, so renaming an entry
 * stops earlier encoded values from decoding.
 */
package com.intellij.air.backend.session.log.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@SerialName("com.intellij.air.backend.session.log.SessionFollowUpDeliveryPhase")
@ApiStatus.Internal
public enum class SessionFollowUpDeliveryPhase {
  Queued,
  PromptReady,
  Reserved,
  DispatchAuthorized,
  DeliveryUnknown,
}
