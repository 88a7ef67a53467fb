/*
 * Names the two routes of a SessionFollowUpDeliveryAttempt. Each entry carries an upper-case wire
 * name, exposed through SessionEventWireNamed and separate from its entry name.
 */
package com.intellij.air.backend.session.log.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@SerialName("com.intellij.air.backend.session.log.SessionFollowUpDeliveryRoute")
@ApiStatus.Internal
public enum class SessionFollowUpDeliveryRoute(override val wireName: String) : SessionEventWireNamed {
  Steering("STEERING"),
  Prompt("PROMPT"),
}
