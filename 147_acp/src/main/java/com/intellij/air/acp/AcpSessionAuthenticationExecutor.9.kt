/*
 * Resumes a prompt that was parked while its session waited for authentication. One method makes
 * up to four attempts. Each attempt first checks that the same pending prompt is still registered
 * and the surface is open. For plan-mode prompts it then needs plan control, and for every prompt
 * the stored preferences must reconcile. Only then is the pending entry consumed to obtain a
 * message id. A successful consume ends in a lifecycle command queued on the owner registry. If
 * every attempt fails, the prompt is abandoned or handed back instead.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.backend.session.log.getSessionId
import com.intellij.air.shared.prompt.AgentInitialMessageMode
import com.intellij.openapi.diagnostic.Logger
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.TimeSource

internal class AcpSessionAuthenticationExecutor(
  private val clientCapabilityFactory: () -> AcpClientCapabilities,
  private val owners: AcpSessionRuntimeOwnerRegistry,
  private val closedSurfaces: AcpClosedSurfaceTombstoneStore,
  private val promptPreferences: AcpSessionPromptPreferenceApplier,
) {

  private suspend fun resumeAuthenticatedPrompt(
    runtime: AcpSessionRuntime,
    session: AcpProtocolSession,
    connectionOperationId: Long,
    connectionSnapshot: AcpConnectionSnapshot,
    pendingPrompt: PendingAuthPrompt,
    token: Long,
    writer: AcpSessionEventWriter,
    completionLabel: String,
  ) {
    val sessionId = runtime.ref
    val sessionKey = sessionId.getSessionId()
    // Four attempts allow at most three delays, so at most 150 ms of waiting in total.
    val attempts = 4
    var messageId: String? = null
    var planControlRefusal: AcpPlanControlVerdict.Unavailable? = null
    repeat(attempts) { attempt ->
      // The prompt was already consumed by an earlier attempt; skip the remaining ones.
      if (messageId != null) return@repeat
      if (attempt > 0) delay(PREFERENCE_RECONCILIATION_RETRY_DELAY)
      // Identity comparison: if the pending prompt was replaced or already taken, the method
      // returns with no fallback action.
      if (owners.readPendingAuthentication(runtime, connectionOperationId) !== pendingPrompt) {
        return
      }
      if (closedSurfaces.isClosed(sessionId)) return
      if (pendingPrompt.request.mode == AgentInitialMessageMode.PLAN) {
        when (val verdict = promptPreferences.ensurePlanControl(sessionId, session, connectionSnapshot)) {
          // Clearing the refusal on Ready means a later reconcile failure takes the
          // preference-failure path, not the plan-abandon path.
          AcpPlanControlVerdict.Ready -> planControlRefusal = null
          is AcpPlanControlVerdict.Unavailable -> {
            planControlRefusal = verdict
            // The log shows the next attempt one-based: a failure on attempt 0 logs attempt=2, and
            // nothing is logged after the last attempt.
            if (attempt + 1 < attempts) {
              LOG.info("[$sessionKey] $completionLabel; retrying live Plan control resolution: attempt=${attempt + 2}")
            }
            return@repeat
          }
        }
      }
      if (!promptPreferences.reconcile(runtime)) {
        if (attempt + 1 < attempts) {
          LOG.info("[$sessionKey] $completionLabel; retrying durable preference reconciliation: attempt=${attempt + 2}")
        }
        return@repeat
      }
      // A null from consume ends the whole method, not just this attempt.
      messageId = owners.consumePendingAuthentication(runtime, connectionOperationId, pendingPrompt) ?: return
    }
    // messageId stays null only when the attempts ran out; a remembered plan refusal takes
    // precedence over the preference-failure path.
    val resolvedMessageId = messageId ?: run {
      planControlRefusal?.also {
        abandonParkedPlanPrompt(
          runtime = runtime,
          connectionOperationId = connectionOperationId,
          pendingPrompt = pendingPrompt,
          verdict = it,
          cause = completionLabel,
          writer = writer,
        )
      } ?: returnPromptAfterPreferenceFailure(
        runtime = runtime,
        connectionOperationId = connectionOperationId,
        pendingPrompt = pendingPrompt,
        completionLabel = completionLabel,
      )
      return
    }
    LOG.info("[$sessionKey] $completionLabel; scheduling pending prompt retry: messageId=$resolvedMessageId")
    // startedAt is marked here, after any retry delays, and the token ties the queued command to
    // its caller.
    val prepared = AcpPreparedForeground(
      runtime = runtime,
      session = session,
      promptRequest = pendingPrompt.request,
      messageId = resolvedMessageId,
      startedAt = TimeSource.Monotonic.markNow(),
      context = pendingPrompt.context,
      writer = writer,
      pendingDeliveryReceipt = pendingPrompt.deliveryReceipt,
    )
    owners.enqueue(
      sessionId,
      AcpSessionLifecycleCommand.AuthenticationPromptPrepared(token, prepared),
    )
  }

  private companion object {
    private val LOG = Logger.getInstance(AcpSessionAuthenticationExecutor::class.java)
    private val PREFERENCE_RECONCILIATION_RETRY_DELAY = 50.milliseconds
  }
}
