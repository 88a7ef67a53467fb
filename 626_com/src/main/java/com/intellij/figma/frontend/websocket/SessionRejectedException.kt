package com.intellij.figma.frontend.websocket

import io.ktor.websocket.CloseReason

/**
 * Signals that a connection is rejected. Carries a [closeReason] that
 * overrides the default NORMAL close on the way out.
 */
class SessionRejectedException(
  val closeReason: CloseReason = CloseReason(CloseReason.Codes.VIOLATED_POLICY, "Connection rejected"),
) : FigmaSessionException(null)
