package com.intellij.air.acp

import com.agentclientprotocol.model.CreateElicitationRequest

/**
 * Unlike the telemetry reporter, this also receives the reason and the full request.
 */
interface AcpUnsupportedElicitationTraceReporter {
  /**
   * Reports an ACP elicitation that Air cannot answer.
   *
   * [reason] tells why the elicitation is unsupported.
   */
  fun reportUnsupported(
    requestId: String,
    subagentSessionId: String?,
    turnId: String?,
    reason: String,
    request: CreateElicitationRequest,
  )
}
