package com.intellij.air.acp.debug.frontend

import com.intellij.air.acp.shared.AcpTransportEntryDto

/**
 * Egy JSON-RPC transport-bejegyzés a feldolgozott adataival és a [turn] indexével.
 */
data class AcpDebugTransportRecord(
  val entry: AcpTransportEntryDto,
  val info: AcpJsonRpcInfo,
  val turn: Int,
)
