/*
 * Immutable criteria for the transport view; by default, thread and turn are unset and the preset
 * is ALL.
 */
package com.intellij.air.acp.debug.frontend

internal data class AcpDebugTransportFilter(
  val threadId: String? = null,
  val showAll: Boolean = false,
  val preset: AcpDebugTransportPreset = AcpDebugTransportPreset.ALL,
  val search: String = "",
  val turn: Int? = null,
)
