/*
 * Authenticates an ACP session runtime according to the connection result it received, and records
 * a telemetry measurement for each authentication attempt. authenticateConnection sorts each
 * result into one of four outcomes: Ready sessions are handed on, and closed surfaces get
 * Cancelled. Authentication-required results run terminal authentication against the pending
 * client or reconnect with the chosen method id, while Cancelled and Failed results pass through
 * unchanged. After the work, both authentication paths read the runtime's admitted work token from
 * the owner registry and compare it with the token the attempt began with.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.AuthMethod
import com.intellij.air.acp.pool.resolveAcpLaunchProject
import com.intellij.air.backend.session.runtime.statistics.AgentLifecycleFailureReason
import com.intellij.air.backend.session.runtime.statistics.AgentTelemetry
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import java.util.concurrent.CancellationException

class AcpSessionAuthenticationExecutor(
  private val owners: AcpSessionRuntimeOwnerRegistry,
  private val closedSurfaces: AcpClosedSurfaceTombstoneStore,
  private val connectionExecutor: AcpSessionConnectionExecutor,
) {
  private suspend fun authenticateConnection(
    runtime: AcpSessionRuntime,
    connection: AcpConnectionResult,
    token: Long,
    method: AuthMethod,
    urlPresentation: AcpAuthUrlElicitationPresentation,
  ): AcpAuthenticationExecutionResult =
    when (connection) {
      is AcpConnectionResult.Ready -> authenticateReadySession(runtime, connection, token, method, urlPresentation)
      is AcpConnectionResult.AuthenticationRequired -> {
        // Checked first, so a closed surface gets Cancelled before any authentication or reconnect
        // starts.
        if (closedSurfaces.isClosed(runtime.ref)) {
          AcpAuthenticationExecutionResult.Connection(AcpConnectionResult.Cancelled)
        } else if (method.isSupportedTerminalAuth) {
          authenticatePendingClient(runtime, connection, token, method)
        } else {
          AcpAuthenticationExecutionResult.Connection(
            connectAfterAuthentication(runtime, token, method.id, urlPresentation),
          )
        }
      }
      // Results that cannot be authenticated are wrapped as they are.
      AcpConnectionResult.Cancelled,
      is AcpConnectionResult.Failed,
        -> AcpAuthenticationExecutionResult.Connection(connection)
    }

  /**
   * Runs terminal authentication with the pending client's start config and project directory. On
   * success, this method does not connect itself; it returns a Pending restart keyed by the
   * connection operation id.
   */
  private suspend fun authenticatePendingClient(
    runtime: AcpSessionRuntime,
    connection: AcpConnectionResult.AuthenticationRequired,
    token: Long,
    method: AuthMethod,
  ): AcpAuthenticationExecutionResult {
    val tracker = AgentTelemetry.startAuthMeasurement(runtime.launchDescriptor.route.agentId)
    try {
      val pendingClient = connection.pendingClient
      // The IllegalStateException from error is caught by the Throwable handler below, so a
      // missing project becomes a Failed result at the AUTHENTICATE stage.
      val project = resolveAcpLaunchProject(pendingClient.projectDir)
        ?: error("No project can run ACP terminal authentication")
      AcpTerminalAuthHandler(project)
        .authenticate(
          method,
          pendingClient.startConfig,
          "air-acp",
          pendingClient.projectDir,
        )
      val currentSnapshot = owners.readSnapshot(runtime.ref)
      val currentToken = currentSnapshot?.admittedWorkToken
      // A different admitted work token means this attempt is no longer current.
      if (currentToken != token) {
        tracker.finish(AgentTelemetryResult.CANCELLED, AgentLifecycleFailureReason.AUTH_FAILED)
        return AcpAuthenticationExecutionResult.Connection(
          AcpConnectionResult.Cancelled,
        )
      } else {
        tracker.finish(AgentTelemetryResult.SUCCESS, AgentLifecycleFailureReason.AUTH_FAILED)
        return AcpAuthenticationExecutionResult.RestartClient.Pending(
          authenticationOperationId = connection.connectionOperationId,
        )
      }
    } catch (e: CancellationException) {
      tracker.finish(AgentTelemetryResult.CANCELLED, AgentLifecycleFailureReason.AUTH_FAILED)
      throw e
    } catch (throwable: Throwable) {
      tracker.finish(AgentTelemetryResult.FAILURE, AgentLifecycleFailureReason.AUTH_FAILED)
      return AcpAuthenticationExecutionResult.Connection(
        AcpConnectionResult.Failed(
          AcpConnectionFailure(
            stage = AcpConnectionFailureStage.AUTHENTICATE,
            cause = throwable,
          ),
        ),
      )
    }
  }

  private suspend fun connectAfterAuthentication(
    runtime: AcpSessionRuntime,
    token: Long,
    methodId: String,
    urlPresentation: AcpAuthUrlElicitationPresentation,
  ): AcpConnectionResult {
    val tracker = AgentTelemetry.startAuthMeasurement(runtime.launchDescriptor.route.agentId)
    // The default is FAILURE, so any non-cancellation exception thrown by connect is recorded as a
    // failure by the finally block.
    var result = AgentTelemetryResult.FAILURE
    try {
      val connection =
        connectionExecutor.connect(
          runtime,
          AcpConnectionRequest(
            entry = runtime.entry,
            workingDir = resolveWorkingDir(runtime),
            authMethodId = methodId,
            isAuthenticationRetry = true,
            authUrlPresenter = urlPresentation,
          ),
        )
      val currentSnapshot = owners.readSnapshot(runtime.ref)
      val currentToken = currentSnapshot?.admittedWorkToken
      result =
        when {
          // The stale-token test comes first. For example, a Ready connection whose token changed
          // is recorded as CANCELLED, yet that connection is still returned unchanged.
          currentToken != token -> AgentTelemetryResult.CANCELLED
          connection is AcpConnectionResult.Ready -> AgentTelemetryResult.SUCCESS
          connection is AcpConnectionResult.Cancelled -> AgentTelemetryResult.CANCELLED
          else -> AgentTelemetryResult.FAILURE
        }
      return connection
    } catch (e: CancellationException) {
      result = AgentTelemetryResult.CANCELLED
      throw e
    } finally {
      // The finally block makes every exit path call finish exactly once.
      tracker.finish(result, AgentLifecycleFailureReason.AUTH_FAILED)
    }
  }

}
