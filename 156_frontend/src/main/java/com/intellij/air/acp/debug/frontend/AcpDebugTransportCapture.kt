/*
 * Holds whether transport capture is enabled, together with its reported status.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.air.acp.shared.AcpDebugCaptureStatusDto

internal data class AcpDebugTransportCapture(
  val enabled: Boolean,
  val status: AcpDebugCaptureStatusDto,
)
