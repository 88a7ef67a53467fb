package com.intellij.air.acp.debug.frontend

import com.intellij.air.acp.shared.AcpTransportEntryDto

/**
 * Snapshot where entries is derived once from rows at construction. counters has no default, so
 * every snapshot must supply one.
 */
internal data class AcpDebugTransportData(
  val rows: List<AcpDebugTransportRow> = emptyList(),
  val turns: List<Int> = emptyList(),
  val filter: AcpDebugTransportFilter = AcpDebugTransportFilter(),
  val initializationUnavailable: Boolean = false,
  /** What changed since the previous snapshot; see [AcpDebugTransportChange]. */
  val change: AcpDebugTransportChange = AcpDebugTransportChange.FILTER,
  val counters: AcpDebugPresentationPipeline.Counters,
) {

  /** Entries of [rows], in the same order. */
  val entries: List<AcpTransportEntryDto> = rows.map { it.entry }
}
