/*
 * Holds a transport entry, its parsed info, turn index and initialization flag.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.air.acp.shared.AcpTransportEntryDto

data class AcpDebugTransportRow(
  val entry: AcpTransportEntryDto,
  val info: AcpJsonRpcInfo,
  val turn: Int,
  val initialization: Boolean,
)
