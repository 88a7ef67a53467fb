/*
 * Holds transport data with formatted presentation, capture and action status text for display.
 */
package com.intellij.air.acp.debug.frontend

internal data class AcpDebugTransportUiState(
  val data: AcpDebugTransportData,
  val presentationStatus: String,
  val captureStatus: String,
  val actionStatus: String = "",
)
