/*
 * Describes a pending elicitation: its request id and request, an optional subagent session id and
 * its interaction lifetime.
 */
package com.intellij.air.acp

import com.intellij.air.acp.elicitation.AcpElicitationRequest
import com.intellij.air.shared.session.events.SessionInteractionLifetime

internal interface AcpElicitationInteractionData {
  val requestId: String
  val request: AcpElicitationRequest
  val subagentSessionId: String?
  val lifetime: SessionInteractionLifetime
}
