/*
 * Bundles debug transport records, initializations, a cleared-through sequence, the change kind
 * and pipeline counters into one read-only value.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.air.acp.shared.AcpTransportInitializationDto

/**
 * Only counters has no default, so every construction must supply it.
 */
internal data class AcpDebugTransportSnapshot(
  val records: List<AcpDebugTransportRecord> = emptyList(),
  val initializations: List<AcpTransportInitializationDto> = emptyList(),
  val clearedThroughSequence: Long = -1,
  val change: AcpDebugTransportChange = AcpDebugTransportChange.FILTER,
  val counters: AcpDebugPresentationPipeline.Counters,
)
