package com.intellij.air.acp

import com.intellij.air.backend.session.runtime.statistics.AgentLifecycleFailureReason
import com.intellij.air.backend.session.runtime.statistics.AgentTerminalMeasurementTracker
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import com.intellij.diagnostic.rethrowControlFlowException

/**
 * Measures an ACP request: success, timeout and failure get their own results,
 * and the operation always ends with a cancellation report as the fallback.
 */
internal suspend fun <T> AgentTerminalMeasurementTracker.measureAcpOperation(
  failureReason: AgentLifecycleFailureReason,
  block: suspend () -> T,
): T {
  // Timeout is caught before Throwable, so it is reported as TIMEOUT and not FAILURE. A
  // control-flow exception is rethrown before FAILURE is recorded, so only the finally block
  // reports it.
  return try {
    block().also { finish(AgentTelemetryResult.SUCCESS) }
  }
  catch (failure: AcpRequestTimeoutException) {
    finish(AgentTelemetryResult.TIMEOUT, failureReason)
    throw failure
  }
  catch (failure: Throwable) {
    failure.rethrowControlFlowException()
    finish(AgentTelemetryResult.FAILURE, failureReason)
    throw failure
  }
  finally {
    // Cancellation fallback, e.g. for rethrown control-flow exceptions.
    finish(AgentTelemetryResult.CANCELLED, AgentLifecycleFailureReason.CANCELLED)
  }
}
