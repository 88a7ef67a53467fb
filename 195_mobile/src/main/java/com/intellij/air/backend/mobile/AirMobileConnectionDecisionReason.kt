/*
 * Serializable record pairing a decision code with the served protocol names.
 */
package com.intellij.air.backend.mobile

import kotlinx.serialization.Serializable

@Serializable
data class AirMobileConnectionDecisionReason(
  val code: String,
  val servedProtocols: List<String>,
)
