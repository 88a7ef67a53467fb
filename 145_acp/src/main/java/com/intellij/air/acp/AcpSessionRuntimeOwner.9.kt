package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.getSessionProjection
import com.intellij.air.backend.session.runtime.statistics.AgentProtocolVersion
import com.intellij.air.backend.session.runtime.statistics.AgentSessionKind
import com.intellij.air.shared.session.events.SessionId
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

internal class AcpSessionRuntimeOwner internal constructor(
  private val ref: SessionRef,
  private val scope: CoroutineScope,
  private val promptEventRecorder: AcpSessionPromptEventRecorder,
  private val threadId: SessionId,
  private val liveState: AcpSessionLiveState,
  private var cloudDraft: AcpCloudDraftState,
  private var restoreState: AcpRestoreState,
  private val eventWriter: AcpSessionEventWriter,
) {
  /**
   * Publishes an accepted ready connection, finishes a restore that waited for it and follows a v2
   * autonomous turn.
   *
   * A fresh unprompted remote session keeps its endpoint credentials on [cloudDraft].
   */
  private suspend fun acceptReadyConnection(ready: AcpConnectionResult.Ready, context: AcpOperationContext) {
    when (val connected = ready.snapshot.connectedTarget) {
      is AcpConnectedTarget.Remote -> {
        if (
          ready.snapshot.sessionKind == AgentSessionKind.NEW &&
          ready.snapshot.firstPrompt == AcpFirstPromptState.NotDispatched
        ) {
          // A NEW session whose first prompt is not dispatched yet remembers its endpoint credentials.
          cloudDraft = AcpCloudDraftState.Unprompted(connected.endpoint.credentials)
        }
      }
      is AcpConnectedTarget.Local -> Unit
    }
    publishAcceptedConnectionSnapshot()
    reconcileAgentAuthentication(context)

    val restore = restoreState
    if (restore is AcpRestoreState.WaitingForReconnect) {
      // Cleared before finishRestore runs, so a later ready connection cannot finish the same
      // restore again.
      restoreState = AcpRestoreState.Idle
      finishRestore(restore.intent, context)
    }

    // Only a v2 connection follows the autonomous turn.
    when (ready.snapshot.protocolVersion) {
      // Every version is listed, so a new version must be placed here explicitly.
      AgentProtocolVersion.V1,
      AgentProtocolVersion.NOT_APPLICABLE,
      AgentProtocolVersion.UNKNOWN,
        -> Unit
      AgentProtocolVersion.V2 -> followV2AutonomousTurn(context)
    }
  }

  /**
   * Waits in the background for the proxy configuration on the pending client's side channel.
   */
  private fun watchProxyConfiguration(attempt: AcpConnectionAttempt, result: AcpConnectionResult.PendingClient) {
    // Only a local pending client has a side channel; any other pending client fails this cast.
    val sideChannel = (result.pendingClient as AcpLocalPendingClient).sideChannel
    // The job starts lazily so it is held for this attempt's generation before it can run, and a
    // fast failure cannot cancel the attempt before the watch is registered.
    val watch = scope.launch(start = CoroutineStart.LAZY) {
      val configuration = try {
        sideChannel.awaitProxyConfiguration()
      }
      catch (cause: AcpSideChannelException) {
        LOG.warn("[${threadId}] ACP proxy configuration never arrived", cause)
        // On a side-channel failure the attempt is cancelled with that cause and no
        // ProxyConfigured command is sent.
        attempt.cancel(CancellationException("Proxy configuration is unavailable", cause))
        return@launch
      }
      // The generation lets the receiver match the configuration to this attempt.
      commands.send(AcpSessionLifecycleCommand.ProxyConfigured(attempt.generation, configuration))
    }
    liveState.holdConnectionWatch(attempt.generation, watch)
    // Started only after holdConnectionWatch, per the lazy start above.
    watch.start()
  }

  /**
   * Records the prompt start of the current pending authentication prompt and replies with its message id.
   * Without a current pending prompt, replies with null and returns false.
   */
  private suspend fun consumePendingAuthentication(
    command: AcpSessionLifecycleCommand.ConsumePendingAuthentication,
  ): Boolean {
    val pending = currentPendingAuthentication(
      command.expectedRuntime,
      command.connectionOperationId,
      command.expectedPrompt,
    )
    if (pending == null) {
      command.reply.complete(null)
      return false
    }
    try {
      val messageId = promptEventRecorder.recordPromptStart(
        eventWriter,
        pending.context,
        getSessionProjection(ref),
        ref,
        pending.request,
        pending.messageId,
        "authenticationCompleted",
      )
      // The prompt is taken only after its start is recorded; if recording throws, it stays
      // pending in liveState.
      checkNotNull(liveState.takePendingAuthPrompt(pending))
      command.reply.complete(messageId)
      return true
    }
    catch (cause: Throwable) {
      // The waiter gets the failure instead of hanging, and the error still propagates to the
      // caller.
      command.reply.completeExceptionally(cause)
      throw cause
    }
  }

  /** Admits, defers or rejects the work requested by [command]. */
  private suspend fun routeWorkRequest(command: AcpSessionLifecycleCommand.AdmitWork, context: AcpOperationContext) {
    val request = command.request
    // The stale-reconnect check comes first, so a stale reconnect is rejected even during a
    // runtime release.
    if (request is AcpWorkRequest.Reconnect && !isCurrentReconnectWait(request.recovery)) {
      // A reconnect whose backoff wait already ended is stale.
      rejectAcpWorkRequest(request, "the backoff wait of its recovery ended", stale = true)
    } else if (request is AcpWorkRequest.Prompt) {
      // Prompts are routed before the release check, so they are never deferred here.
      admitPrompt(request, context)
    } else if (liveState.runtimeReleaseInProgress) {
      // Work arriving while the runtime is being released is deferred.
      deferRuntimeRestart(command, context)
    } else if (
      request !is AcpWorkRequest.Reconnect &&
      liveState.promptBlocksWorkAdmission &&
      // While the proxy configuration is awaited, rehydrate and authenticate requests still pass.
      (
        !awaitsProxyConfiguration() ||
          (request !is AcpWorkRequest.Rehydrate && request !is AcpWorkRequest.Authenticate)
      )
    ) {
      // Reconnect requests are exempt from this check.
      rejectAcpWorkRequest(request, "prompt turn already owns the runtime")
    } else if (request is AcpWorkRequest.PeerAuthentication && !hasAuthenticationPrompt("auth-required")) {
      rejectAcpWorkRequest(request, "no authentication prompt to clear", stale = true)
    } else {
      admitWork(request, context)
    }
  }

  /**
   * Applies the outcome of an attempt started by [beginBackgroundReconnect].
   * Success resumes the paused prompt; failure asks for another attempt or settles the turn.
   */
  private suspend fun finishReconnectAttempt(
    command: AcpSessionLifecycleCommand.ReconnectAttemptCompleted,
    context: AcpOperationContext,
  ): Boolean {
    val token = command.token
    // Read before finishWork, and regardless of the token, so a stale completion still ends the
    // current recovery's wait and decides its next step.
    val current = liveState.activeWork as? AcpWorkOperationState.Reconnect
    val recovery = current?.request?.recovery
    // The reconnect work finishes only while it is still the active work with this token.
    val active = liveState.activeWork
    // retired becomes true when any work, wait or restore is settled by this completion.
    var retired = if (active is AcpWorkOperationState.Reconnect && active.token == token) {
      checkNotNull(liveState.finishWork(token))
      true
    }
    else {
      LOG.info("[${threadId}] ignored stale ACP reconnect completion: token=$token")
      false
    }
    recovery?.let { current ->
      if (liveState.endReconnectWait(current.token)) retired = true
    }
    val policy = recovery?.target?.let { reconnectPolicyFor(it) }
    val stillNoRuntime = recovery != null && liveState.runtimeState is AcpRuntimeState.NoRuntime && !liveState.runtimeReleaseInProgress
    var retrying = false
    if (stillNoRuntime && recovery != null && policy != null) {
      if (decideReconnectAfterFailure(command, recovery, policy, context)) retired = true else retrying = true
    }
    else {
      // Without a background reconnect policy the reconnect fails permanently.
      if (stillNoRuntime && recovery != null) {
        failReconnectPermanently(AcpBundle.message("acp.reconnect.cloud.disabled"), context, recovery.target, null)
        retired = true
      }
      else if (recovery != null && resumePausedPromptAfterReconnect()) retired = true
    }
    // A restore waiting for a reconnect ends once no runtime is left, none is being released and
    // no further attempt was started.
    if (
      !retrying &&
      restoreState is AcpRestoreState.WaitingForReconnect &&
      liveState.runtimeState is AcpRuntimeState.NoRuntime &&
      !liveState.runtimeReleaseInProgress
    ) {
      restoreState = AcpRestoreState.EndedWithoutConnection
      retired = true
    }
    return retired
  }

  /**
   * Replaces a failed reconnect attempt with another attempt, or settles the terminal failure.
   */
  private suspend fun decideReconnectAfterFailure(
    command: AcpSessionLifecycleCommand.ReconnectAttemptCompleted,
    recovery: AcpReconnectRecovery,
    policy: AcpBackgroundReconnectPolicy.Enabled,
    context: AcpOperationContext,
  ): Boolean {
    return when (val next = reconnectStepAfter(recovery.attempt, recovery.consecutiveAuthFailures, policy, command.failure)) {
      is AcpReconnectStep.Retry -> {
        // The time budget is checked before the attempt limit, so an exhausted budget fails even
        // when attempts remain.
        if (policy.failureBudgetSpent(recovery.failingSince)) {
          LOG.warn("[${threadId}] ACP background reconnect gives up: it failed for ${ policy.maxContinuousFailure } with no success")
          failReconnectPermanently(
            AcpBundle.message("acp.reconnect.cloud.gave.up",
                              policy.maxContinuousFailure?.inWholeMinutes ?: 0L),
            context,
            recovery.target,
            next.reason,
          )
          true
        }
        else if (policy.allowsAttempt(recovery.attempt + 1)) {
          // failingSince is passed unchanged, so the budget counts from the first failure, not
          // from this attempt.
          beginBackgroundReconnect(
            recovery.runtime,
            recovery.target,
            policy,
            recovery.attempt + 1,
            next.refreshCredential,
            next.consecutiveAuthFailures,
            recovery.failingSince,
          )
          // The new attempt keeps the recovery open, so nothing is retired.
          false
        }
        else {
          val message = next.reason ?: "Could not reconnect to the cloud session"
          failReconnectPermanently(message, context, recovery.target)
          // Only exhausting the attempts abandons the paused prompt here.
          abandonPausedPrompt("ACP background reconnect exhausted with a paused turn", context)
          true
        }
      }
      is AcpReconnectStep.Stop -> {
        failReconnectPermanently(next.message, context, recovery.target)
        true
      }
    }
  }
}
