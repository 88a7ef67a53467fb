package com.intellij.air.frontend.llm.impl.jcp.governance

import com.intellij.air.shared.llm.AirCloudRunAvailability

/**
 * The availability of cloud runs together with the reason behind it.
 */
data class AirCloudRunVerdict(
  val availability: AirCloudRunAvailability,
  val reason: String,
)
