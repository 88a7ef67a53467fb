/*
 * Turns the results of ACP connection and authentication attempts into terminal authentication
 * outcomes and passes them to the session owner registry. The constructor takes collaborators and
 * suspend hooks for connecting, starting authentication, parking and refreshing models. Each
 * private helper shown ends by calling owners.admitAuthenticationOutcome or owners.request, so the
 * registry decides what happens next. Success paths pass the connected session when there is one.
 * Failure paths build a JSON payload and choose whether the whole session fails.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.AuthMethod
import com.intellij.air.backend.session.api.SessionRef
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * authenticationClient defaults to the SDK-backed client, so callers pass it only to use a
 * different client.
 */
internal class AcpSessionAuthenticationExecutor(
  private val supervisorScope: CoroutineScope,
  private val backendSessionApi: BackendSessionApi,
  private val fileSystems: AcpFileSystems,
  private val terminals: AcpTerminals,
  private val reconnection: AcpReconnectionCoordinator,
  private val owners: AcpSessionRuntimeOwnerRegistry,
  private val tracer: AcpTraceRecorder,
  private val connectOperation: suspend (
    SessionRef,
    AcpSessionLifecycleToken,
    AcpOperationContext,
    AcpStartPreparation,
    AcpConfiguredStartup,
    AcpConnectParams,
  ) -> AcpConnectionResult,
  private val connectChildKey: () -> String,
  private val beginAuthentication: suspend (
    SessionRef,
    AcpSessionLifecycleToken,
    AcpOperationContext,
    CompletableDeferred<AcpAuthenticationRegistration>,
  ) -> AcpSessionLifecycleCommand?,
  private val parkForAuthentication: suspend (
    SessionRef,
    AcpAuthenticationRegistration,
    AcpReconnectRecoveryContinuation?,
  ) -> Unit,
  private val refreshModels: suspend (SessionRef, AcpSessionLifecycleToken, AcpOperationContext) -> Unit,
  private val authFailurePayload: suspend (SessionRef, String) -> JsonObject,
  private val authenticationClient: AcpAuthenticationClient = AcpSdkAuthenticationClient(),
) {
  /**
   * Handles an initial connection result that did not ask for authentication.
   */
  private suspend fun admitUnexpectedInitialOutcome(
    ref: SessionRef,
    token: AcpSessionLifecycleToken,
    context: AcpOperationContext,
    outcome: AcpConnectionResult,
  ) {
    val terminalOutcome = when (outcome) {
      is AcpConnectionResult.Ready -> {
        // Ready reports success with the live session and the connection's own operation id, then
        // returns so the shared admission below is skipped.
        owners.admitAuthenticationOutcome(
          ref = ref,
          operation = context,
          token = token,
          session = outcome.session,
          connectionOperationId = outcome.connectionOperationId,
          outcome = AcpAuthenticationTerminalOutcome.Success,
        )
        return
      }

      is AcpConnectionResult.Failed -> AcpAuthenticationTerminalOutcome.Failure(
        failurePayload = buildJsonObject {
          // Uses a fixed message when the cause has none, and failSession = true ends the session
          // itself.
          put("message", outcome.failure.cause.message ?: "ACP authentication failed")
        },
        failSession = true,
      )

      // A cancelled connection admits nothing, and AuthenticationRequired throws
      // IllegalStateException because the caller must handle it first.
      AcpConnectionResult.Cancelled -> return
      is AcpConnectionResult.AuthenticationRequired -> error("Handled before this call")
    }
    // No session exists on this path, so the context's operation id is used as the connection id.
    owners.admitAuthenticationOutcome(
      ref = ref,
      operation = context,
      token = token,
      session = null,
      connectionOperationId = context.operationId,
      outcome = terminalOutcome,
    )
  }

  private suspend fun completeDisconnectedPeerAuthentication(
    ref: SessionRef,
    context: AcpOperationContext,
    token: AcpSessionLifecycleToken,
  ): Boolean {
    val admission = owners.admitAuthenticationOutcome(
      ref = ref,
      operation = context,
      token = token,
      session = null,
      connectionOperationId = context.operationId,
      outcome = AcpAuthenticationTerminalOutcome.Success,
    )
    // Returns true only for CompletedWithoutPark and false for every other admission result.
    return admission == AcpAuthenticationCompletionAdmission.CompletedWithoutPark
  }

  private suspend fun admitAuthenticationFailure(
    ref: SessionRef,
    token: AcpSessionLifecycleToken,
    context: AcpOperationContext,
    connectionOperationId: ULong,
    methods: AcpAuthenticationMethods,
    message: String,
    refusal: AcpAgentRefusal,
  ) {
    // An agent refusal keeps the session alive (failSession = false), and its payload carries the
    // offered methods, the refusal reason and the account.
    val outcome = AcpAuthenticationTerminalOutcome.Failure(
      failurePayload = authenticationRequiredPayload(
        ref = null,
        methods = methods.values,
        message = message,
        reason = refusal.reason,
        account = refusal.account,
      ),
      failSession = false,
    )
    owners.admitAuthenticationOutcome(ref, context, token, null, connectionOperationId, outcome)
  }

  private suspend fun recordAuthenticationDispatch(
    ref: SessionRef,
    token: AcpSessionLifecycleToken,
    operationId: ULong,
    method: AuthMethod,
  ): Boolean {
    // The registry delivers the RecordAuthenticationDispatch command with a reply callback, and
    // the Boolean it sends back becomes the result.
    return owners.request(ref) { reply ->
      AcpSessionLifecycleCommand.RecordAuthenticationDispatch(token, operationId, method, reply)
    }
  }

}
