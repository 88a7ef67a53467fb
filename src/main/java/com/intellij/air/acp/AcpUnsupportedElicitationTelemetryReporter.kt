/*
 * Declares a callback that reports an unsupported elicitation by request id, with optional
 * subagent session and turn ids.
 */
package com.intellij.air.acp

internal interface AcpUnsupportedElicitationTelemetryReporter {
  fun reportUnsupported(requestId: String, subagentSessionId: String?, turnId: String?)
}
