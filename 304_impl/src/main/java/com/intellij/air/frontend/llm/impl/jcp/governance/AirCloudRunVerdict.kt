package com.intellij.air.frontend.llm.impl.jcp.governance

import com.intellij.air.shared.llm.AirCloudRunAvailability
import com.intellij.air.shared.llm.AirCloudRunBlockReason

/**
 * Cloud agent run availability.
 *
 * [reason] is a human-readable explanation of the verdict.
 *
 * [blockReason] is the [AirCloudRunBlockReason] of an organization denial; null when no denial
 * names one.
 *
 * [gatedRepositoryProviders]: the flag-gated repository providers that are turned on. Empty before
 * anything has been read.
 */
data class AirCloudRunVerdict(
  val availability: AirCloudRunAvailability,
  val reason: String,
  val blockReason: AirCloudRunBlockReason? = null,
  val gatedRepositoryProviders: Set<String> = emptySet(),
)
