/*
 * Runs one authentication attempt for a session runtime: it connects through the session's
 * connection executor, turns the outcome into an authentication plan, and sends each plan to a
 * failure report, peer completion or a method run. Failed or cancelled connections, and ones the
 * plan accepts as ready, all go to the unexpected-initial-outcome report. The same ref, token and
 * context travel through every step.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventWriter

// Authentication flow: connecting to the agent, choosing an authentication plan and carrying it out.
class AcpSessionAuthenticationExecutor(
  private val session: AcpSessionState,
  private val eventDispatcher: AcpSessionEventDispatcher,
  private val recoveryExecutor: AcpSessionRecoveryExecutor,
) {
  /**
   * Taken from the session when this executor is built; every connect call below uses this
   * instance.
   */
  private val connectionExecutor: AcpSessionConnectionExecutor = session.connectionExecutor

  private suspend fun authenticateThroughConnection(
    runtime: AcpSessionRuntime,
    authMethodId: String?,
    context: AcpOperationContext,
    writer: AcpSessionEventWriter,
    token: Long,
    peerCompleted: Boolean,
  ) {
    val connection = connectionExecutor.connect(
      runtime = runtime,
      request = AcpConnectionRequest(
        runtime.entry,
        resolveWorkingDir(runtime),
      )
    )
    // Only Ready and AuthenticationRequired reach planning; Failed and Cancelled end the attempt
    // here.
    when (connection) {
      is AcpConnectionResult.Ready,
      is AcpConnectionResult.AuthenticationRequired,
        -> executeAuthenticationPlan(runtime, connection, authMethodId, context, writer, token, peerCompleted)
      is AcpConnectionResult.Failed,
      AcpConnectionResult.Cancelled,
        -> admitUnexpectedInitialOutcome(runtime.ref, token, context, connection)
    }
  }

  private suspend fun executeAuthenticationPlan(
    runtime: AcpSessionRuntime,
    connection: AcpConnectionResult,
    authMethodId: String?,
    context: AcpOperationContext,
    writer: AcpSessionEventWriter,
    token: Long,
    peerCompleted: Boolean,
  ) {
    // These values are read once, before planning, so every branch reports the same methods,
    // operation id and refusal.
    val methods = connection.authenticationMethods()
    val operationId = connection.authenticationOperationId()
    val refusal = connection.agentRefusal()
    val plan = authenticationPlan(connection, methods, authMethodId, peerCompleted)
    when (plan) {
      // A null message reports the failure with the offered methods and refusal but no explanatory
      // text.
      AcpAuthenticationPlan.ShowMethodChooser ->
        admitAuthenticationFailure(runtime.ref, token, context, operationId, methods, null, refusal)

      AcpAuthenticationPlan.RejectUnsupportedMethod ->
        admitAuthenticationFailure(
          ref = runtime.ref,
          token = token,
          context = context,
          operationId = operationId,
          methods = methods,
          message = AcpBundle.message("acp.auth.required.unsupported.method"),
          refusal = refusal,
        )

      // A ready connection is reported through the same path as Failed or Cancelled, not as
      // success.
      AcpAuthenticationPlan.AcceptReadyConnection -> {
        admitUnexpectedInitialOutcome(runtime.ref, token, context, connection)
      }
      AcpAuthenticationPlan.PeerCompletion ->
        completePeerAuthentication(
          runtime = runtime,
          connection = connection,
          operationId = operationId,
          context = context,
          writer = writer,
          token = token,
        )

      is AcpAuthenticationPlan.SelectedMethod -> {
        // If recording the dispatch returns false, the method is not run.
        if (!recordAuthenticationDispatch(runtime.ref, token, operationId, plan.method)) return
        runAuthenticationPlan(
          runtime = runtime,
          connection = connection,
          operationId = operationId,
          method = plan.method,
          context = context,
          writer = writer,
          token = token,
        )
      }
    }
  }
}
