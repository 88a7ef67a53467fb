/*
 * Holds the two delivery states of a follow-up message. Values encode by entry name under a fixed
 * serial name.
 */
package com.intellij.air.backend.session.log.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@SerialName("com.intellij.air.backend.session.log.SessionFollowUpMessageDeliveryState")
@ApiStatus.Internal
public enum class SessionFollowUpMessageDeliveryState {
  Pending,
  DeliveryUnknown,
}
