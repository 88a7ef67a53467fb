/*
 * Serializable reply to a stop request, carrying the session id and its outcome.
 */
package com.intellij.air.backend.airSession

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
data class AirSessionStopReply(
  val id: String,
  val result: AirSessionStopResult,
  @SerialName("surviving_child_pid") val survivingChildPid: Long? = null,
)
