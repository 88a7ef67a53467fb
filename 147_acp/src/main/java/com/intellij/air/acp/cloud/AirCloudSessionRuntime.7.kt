/*
 * Attaches a cloud agent session and records telemetry for the attempt. Each session runtime keeps
 * its own launch telemetry and a connection generation counter. attach first classifies the
 * attempt as a new or loaded session and as a first connection or a reconnect. It then starts
 * launch and connection measurements and runs attachSession inside measureAcpOperation. Finally it
 * reports the launch as a success, timeout or failure.
 */
package com.intellij.air.acp.cloud

import com.intellij.air.acp.AcpRequestTimeoutException
import com.intellij.air.acp.measureAcpOperation
import com.intellij.air.backend.session.runtime.statistics.AgentConnectionKind
import com.intellij.air.backend.session.runtime.statistics.AgentLifecycleFailureReason
import com.intellij.air.backend.session.runtime.statistics.AgentSessionKind
import com.intellij.air.backend.session.runtime.statistics.AgentTelemetry
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import com.intellij.diagnostic.rethrowControlFlowException
import kotlinx.coroutines.CompletableDeferred
import java.util.concurrent.atomic.AtomicLong

internal class AirCloudSessionRuntime(
  definition: AirCloudAgentDefinition,
  val context: AgentSessionContext,
  private val runtime: AirCloudBackendRuntime,
  private val mcpServerProvider: AirMcpServerProvider?,
  private val ideSessionProvider: ContextAgentThreadIdProvider?,
) {
  /**
   * The second argument is true when the definition already carries a session id.
   */
  private val telemetry =
    AirCloudSessionTelemetry(definition.agentId, definition.sessionId != null, context)

  /**
   * A value of zero means no connection has been counted yet, and attach uses that to tell a first
   * connection from a reconnect.
   */
  private val connectionGeneration = AtomicLong(0L)

  // Attaches the session while recording launch and connection telemetry; any launch left
  // unfinished when leaving is reported as cancelled.
  private suspend fun attach(
    method: AirCloudAttachMethod,
    dropped: CompletableDeferred<Throwable>,
  ) {
    val sessionKind = if (method == AirCloudAttachMethod.New) AgentSessionKind.NEW else AgentSessionKind.LOADED
    // For example, a generation of 0 gives NEW, while 1 or 2 gives RECONNECTED.
    val connectionKind = if (connectionGeneration.get() == 0L) AgentConnectionKind.NEW else AgentConnectionKind.RECONNECTED
    telemetry.startLaunch(sessionKind, connectionKind)
    val connection = AgentTelemetry.startConnectionMeasurement(
      telemetry.agentId,
      connectionKind,
      isRemote = true
    )
    try {
      try {
        measureAcpOperation(connection = connection, failureReason = AgentLifecycleFailureReason.CONNECT_FAILED) {
          attachSession(method, dropped)
        }
        telemetry.finishLaunch(AgentTelemetryResult.SUCCESS)
      }
      catch (exception: AcpRequestTimeoutException) {
        telemetry.finishLaunch(AgentTelemetryResult.TIMEOUT, AgentLifecycleFailureReason.CONNECT_FAILED)
        throw exception
      }
      catch (thrown: Throwable) {
        // Control-flow exceptions such as cancellation are rethrown here before any FAILURE is
        // recorded, which leaves the finally block to report them.
        rethrowControlFlowException(thrown)
        telemetry.finishLaunch(AgentTelemetryResult.FAILURE, AgentLifecycleFailureReason.CONNECT_FAILED)
        throw thrown
      }
    }
    finally {
      telemetry.finishLaunch(AgentTelemetryResult.CANCELLED, AgentLifecycleFailureReason.CANCELLED)
    }
  }
}
