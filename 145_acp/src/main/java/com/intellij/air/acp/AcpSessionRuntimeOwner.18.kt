/*
 * Tracks the per-session ACP runtime: the cloud draft lifecycle, background reconnect timers,
 * prompt turns paused across a reconnect, and launch of the foreground prompt execution. Mutable
 * state lives in liveState and cloudDraft, while persisted session facts are read from
 * ref.sessionProjection. A draft moves from Prompting to Unprompted when a prompt is refused
 * before dispatch, and to NoDraft at any other terminal turn boundary. Reconnect timers and
 * foreground executions are both created as lazy jobs, registered in liveState, and only then
 * started, so their completion handlers always find the matching registered entry.
 */
package com.intellij.air.acp

import com.intellij.air.acp.cloud.AirCloudDraftJanitor
import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.sessionProjection
import com.intellij.air.backend.session.runtime.statistics.AgentTurnCancellationSource
import com.intellij.air.shared.core.thread.isCloudLaunchTarget
import com.intellij.air.shared.session.channel.ChannelStore
import com.intellij.air.shared.session.events.SessionId
import com.intellij.diagnostic.rethrowControlFlowException
import kotlin.jvm.internal.Ref
import kotlin.time.Duration
import kotlin.time.TimeMark
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Owns one session's runtime bookkeeping and reacts to runtime facts and reconnect events for that
 * session.
 */
internal class AcpSessionRuntimeOwner(
  private val ref: SessionRef,
  private val scope: CoroutineScope,
  private val runtimeStore: AcpSessionRuntimeStore,
  private val eventWriter: AcpSessionEventWriter,
  private val connections: ChannelStore,
  private val authenticationExecutor: AcpSessionAuthenticationExecutor,
  private val draftJanitor: AirCloudDraftJanitor,
  private val operationIds: AcpOperationIdSource,
) {
  private val threadId: SessionId = ref.capability.id
  private val liveState = AcpSessionLiveState()
  /**
   * Holds NoDraft, Prompting or Unprompted; within this class only settleCloudDraft and
   * deleteUnpromptedDraft reassign it.
   */
  private var cloudDraft: AcpCloudDraftState = AcpCloudDraftState.NoDraft

  private fun settleCloudDraft(fact: AcpSessionRuntimeFact) {
    // Acts only while a prompt is in flight on a draft; every other state leaves the draft
    // untouched.
    val draft = cloudDraft as? AcpCloudDraftState.Prompting ?: return
    when {
      // A refusal before dispatch means the draft was never used, so its credentials are kept for
      // a later deletion and its id is handed to the janitor.
      fact is AcpSessionRuntimeFact.PromptFailureDetected && fact.refusedBeforeDispatch -> {
        cloudDraft = AcpCloudDraftState.Unprompted(draft.credentials)
        // The connection snapshot is rewritten only for targets that lock launch choices after the
        // first prompt.
        liveState.connectionTarget?.takeIf(AcpRuntimeTarget::locksLaunchChoicesAfterFirstPrompt)?.let {
          liveState.updateConnectionSnapshot(::settleCloudDraftSnapshot)
        }
        rememberStoredDraftId()
      }
      // Any other terminal boundary means the prompt reached the draft, so nothing remains to
      // delete.
      fact.isTerminalTurnBoundary -> cloudDraft = AcpCloudDraftState.NoDraft
    }
  }

  private fun forgetStoredDraftId() {
    // Only remote targets have stored draft ids to drop.
    if (liveState.connectionTarget !is AcpRuntimeTarget.Remote) return
    val agentSessionId = ref.sessionProjection.runtimeState(threadId)
      .runtimeBinding?.agentSessionId ?: return
    draftJanitor.forget(agentSessionId)
  }

  private fun rememberStoredDraftId() {
    val agentSessionId = ref.sessionProjection.runtimeState(threadId)
      .runtimeBinding?.agentSessionId ?: return
    draftJanitor.remember(agentSessionId)
  }

  /**
   * Deletes the unprompted cloud draft in the background.
   */
  private fun deleteUnpromptedDraft(reason: String) {
    val draft = cloudDraft as? AcpCloudDraftState.Unprompted ?: return
    val credentials = draft.credentials
    // The state is cleared before the binding lookup, so a session without an agent session id
    // drops the draft without any deletion attempt.
    cloudDraft = AcpCloudDraftState.NoDraft
    val agentSessionId = ref.sessionProjection.runtimeState(threadId)
      .runtimeBinding?.agentSessionId ?: return
    // The id is remembered before the background delete, so the janitor still knows it if deletion
    // fails or is never reached.
    draftJanitor.remember(agentSessionId)
    scope.launch {
      try {
        val deleted = draftJanitor.deleteBounded(credentials, agentSessionId)
        if (deleted) {
          LOG.info("[$threadId] deleted the cloud draft $agentSessionId: $reason")
        }
      }
      catch (error: Throwable) {
        // Cancellation and other control-flow exceptions propagate; any other error is only
        // logged.
        rethrowControlFlowException(error)
        LOG.warn("[$threadId] could not delete the cloud draft $agentSessionId after $reason", error)
      }
    }
  }

  private fun buildReconnectTimer(token: AcpReconnectToken, backoff: Duration): Job {
    // The job is lazy so the caller can register it with liveState before the delay begins.
    return scope.launch(start = CoroutineStart.LAZY) {
      delay(backoff)
    }.apply {
      // The completion handler runs both when the delay ends and when the job is cancelled; on
      // cancellation failure is non-null.
      invokeOnCompletion { failure -> reconnectTimerFailure(this@AcpSessionRuntimeOwner, token, failure) }
    }
  }

  private fun beginBackgroundReconnect(
    runtime: AcpSessionRuntime,
    target: AcpRuntimeTarget,
    policy: AcpBackgroundReconnectPolicy.Enabled,
    attempt: Int,
    refreshCredential: Boolean = false,
    consecutiveAuthFailures: Int = 0,
    failingSince: TimeMark = policy.startFailureClock(),
  ) {
    // A fresh token identifies this wait, so a timer from an earlier wait can be told apart from
    // the current one.
    val token = liveState.nextReconnectToken()
    val timer = buildReconnectTimer(token, policy.backoff(attempt))
    check(liveState.beginReconnectWait(AcpReconnectRecovery(token, runtime, target, attempt, refreshCredential, consecutiveAuthFailures, failingSince), timer))
    // The timer starts only after liveState has accepted the wait.
    timer.start()
  }

  private fun seedPausedPromptForStaleActiveTurn() {
    val launchTargetId = ref.sessionProjection.projection(threadId)
      .runtimeBinding?.launchTargetId ?: return
    // Only sessions bound to a cloud launch target get a paused turn seeded.
    if (!launchTargetId.isCloudLaunchTarget()) return
    pauseOpenPromptTurn("ACP restore seeded a paused turn ahead of reconnect")
  }

  private fun pauseOpenPromptTurn(reason: String) {
    val logicalTurnId = ref.sessionProjection.activePromptTurnId(threadId) ?: return
    // The ledger marks connection loss as the cancellation source of the paused turn.
    val ledger = AcpTurnCancellationLedger().apply {
      recordCancellation(AgentTurnCancellationSource.CONNECTION_LOSS)
    }
    if (liveState.seedPausedPrompt(AcpPromptActivityState.Paused(logicalTurnId, ledger, null))) {
      LOG.info("[$threadId] $reason: logicalTurnId=$logicalTurnId")
    }
  }

  private fun pauseInitialPromptForReconnect(
    request: AcpWorkRequest.InitialPrompt,
    context: AcpOperationContext,
  ) {
    val ledger = AcpTurnCancellationLedger().apply {
      recordCancellation(AgentTurnCancellationSource.CONNECTION_LOSS)
    }
    // The prompt pauses only while the runtime is Waiting or awaiting proxy configuration and
    // liveState accepts the seed; otherwise the turn is repaired, with the message id used as
    // userMessageId.
    if ((liveState.runtimeState !is AcpRuntimeState.Waiting && !awaitsProxyConfiguration())
        || !liveState.seedPausedPrompt(AcpPromptActivityState.Paused(request.messageId, ledger, request))) {
      LOG.info("[$threadId] the reconnect of the initial prompt ended before the turn paused: messageId=${request.messageId}")
      repairAbandonedInitialTurn(ref.sessionProjection, threadId, context.copy(userMessageId = request.messageId), eventWriter)
      return
    }
    LOG.info("[$threadId] the initial prompt waits for the reconnect: messageId=${request.messageId}")
  }

  /**
   * Returns true whenever a pending replay existed, even if the owner was shutting down and the
   * replay command was dropped.
   */
  private fun resumePausedPromptAfterReconnect(): Boolean {
    val replay = liveState.pausedPrompt?.pendingReplay ?: return false
    liveState.takePrompt()
    if (!tryEnqueue(AcpSessionLifecycleCommand.AdmitWork(replay, operationIds.next()))) {
      LOG.info("[$threadId] ACP paused-turn replay dropped: owner shutdown")
    }
    return true
  }

  private fun awaitsProxyConfiguration(): Boolean {
    val waiting = liveState.runtimeState as? AcpRuntimeState.WaitingForClient ?: return false
    // A missing authentication state counts as not awaiting proxy configuration.
    return waiting.authentication?.awaitsProxyConfiguration ?: false
  }

  private suspend fun releasePausedPromptWithoutOpenTurn(): Boolean {
    val paused = liveState.pausedPrompt ?: return false
    // A pause that carries a replay is resumed after reconnect rather than released here.
    if (paused.pendingReplay != null) return false
    // Waits for durable state first, so the open-turn check reads the persisted session log.
    awaitDurableState()
    if (ref.sessionProjection.runtimeState(threadId).thread.status.hasActivePromptTurn()) return false
    liveState.takePrompt()
    LOG.info("[$threadId] ACP paused turn released: the session log holds no open turn, logicalTurnId=${paused.logicalTurnId}")
    return true
  }

  private fun startPreparedForeground(
    foreground: AcpPreparedForeground,
    replaySource: AcpWorkRequest.InitialPrompt? = null,
  ): Boolean {
    val currentRuntime = runtimeStore.get(ref)
    // Refuses while a release is running, the surface is closed, the runtime was replaced, the
    // protocol session is stale, or a foreground turn already exists.
    if (liveState.runtimeReleaseInProgress || isSurfaceClosed(connections, ref) || currentRuntime !== foreground.runtime
        || !liveState.isCurrentProtocolSession(foreground.session) || liveState.foregroundTurn != null) return false
    // The token pairs the runtime generation with a fresh turn id, so results from an older
    // runtime can be told apart.
    val token = TurnToken(currentRuntime.runtimeGeneration, liveState.nextTurnId())
    val promptOperationId = operationIds.next()
    val cancellationLedger = AcpTurnCancellationLedger()
    val connection = liveState.readyConnection?.snapshot
    // The ObjectRef is shared by the execution block and its completion handler; if the block
    // never sets it, the handler sees BecameIdle.
    val outcome = Ref.ObjectRef<AcpForegroundExecutionOutcome>()
    outcome.element = AcpForegroundExecutionOutcome.BecameIdle
    val execution = scope.launch(start = CoroutineStart.LAZY) {
      startPreparedForegroundBlock(outcome, this@AcpSessionRuntimeOwner, foreground, token, promptOperationId, cancellationLedger, connection)
    }
    execution.invokeOnCompletion { failure -> startPreparedForegroundOutcome(outcome, this@AcpSessionRuntimeOwner, token, promptOperationId, foreground, failure) }
    // The turn is registered before the lazy job starts, so the completion handler always finds
    // it.
    liveState.awaitPromptDispatch(AcpForegroundTurn(token, promptOperationId, foreground.session, execution, foreground.deliveryReceipt, cancellationLedger, foreground.userMessageId, replaySource = replaySource))
    execution.start()
    return true
  }

  /**
   * Returns null when there is no authentication prompt, no ready connection, or no stored
   * runtime.
   */
  private fun buildRehydratedPromptResumeJob(token: Long): Job? {
    val prompt = liveState.authenticationPrompt ?: return null
    val connection = liveState.readyConnection ?: return null
    val runtime = runtimeStore.get(ref) ?: return null
    return authenticationExecutor.buildPromptResumeJob(runtime, connection, prompt, eventWriter, token)
  }

  private fun hasBlockingUserInput(): Boolean = ref.sessionProjection.runtimeState(threadId).hasBlockingUserInput()
}
