/*
 * Tags transport entries as either the initial snapshot or later live arrivals, so consumers can
 * tell them apart.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.air.acp.shared.AcpTransportEntryDto

sealed interface AcpDebugTransportBatch {
  data class Initial(val entries: List<AcpTransportEntryDto>) : AcpDebugTransportBatch
  data class Live(val entries: List<AcpTransportEntryDto>) : AcpDebugTransportBatch
}
