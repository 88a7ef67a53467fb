package com.intellij.air.acp

import com.intellij.air.acp.cloud.AirCloudFeatureGate
import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.acp.events.AcpSessionLifecycleEvents
import com.intellij.air.backend.session.api.SessionPromptAdmissionResult
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.session.events.SessionDisconnected
import com.intellij.air.shared.session.events.SessionEventDraft
import com.intellij.air.shared.session.events.SessionId
import java.util.concurrent.CancellationException
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@OptIn(ExperimentalUuidApi::class)
@Suppress("TooManyFunctions")
internal class AcpSessionRuntimeOwner(
  val ref: SessionRef,
  private val scope: CoroutineScope,
  private val configStore: AcpSettingsConfigStore,
  private val transport: AcpTransportRegistry,
  private val cloudRuntimeLauncher: AcpCloudRemoteRuntimeLauncher,
  private val cloudCredentialStore: AirCloudCredentialStore,
  private val featureGate: AirCloudFeatureGate,
  private val connectionExecutor: AcpSessionConnectionExecutor,
  private val launchCoordinator: AcpSessionLaunchCoordinator,
  private val runtimeLifecycleCoordinator: AcpRuntimeLifecycleCoordinator,
  private val sessionRegistry: AcpSessionRegistry,
  private val promptEventRecorder: AcpSessionPromptEventRecorder,
  private val promptStarter: AcpSessionPromptPreparationService,
  private val queryService: AcpSessionRuntimeQueryService,
  private val transportDiagnostics: AcpSessionTransportDiagnostics,
  private val admissionController: AcpSessionAdmissionController,
  private val projectPath: String,
  private val preferences: AcpSessionPreferences,
  private val cloudDraftStore: AirCloudDraftStore?,
  private var persistedSession: AcpPersistedSession?,
  private val terminalCachePreserver: AcpTerminalCachePreserver?,
  private val processLifecycleListener: AcpProcessLifecycleListener?,
  initialSnapshot: SessionRuntimeSnapshot,
) {
  /**
   * The thread id comes from the persisted context first, then the reserved session id. Only when
   * neither exists is a fresh random UUID used, so it never survives a restart unless persisted.
   * It prefixes every log line of this owner.
   */
  private val threadId: SessionId = persistedSession?.context?.threadId ?: persistedSession?.reservedSession?.sessionId ?: SessionId(Uuid.random().toString())
  /**
   * The lambdas read their values only when called, so opsView can be built before the state it
   * reads is initialised.
   */
  private val opsView: HistoryOps = AcpHistoryOps(scope, { mutex }, { deliveredLiveState() }, ::admittedPromptRequest)
  private val liveState: AcpSessionLiveState = AcpSessionLiveState(
    persistedLaunchPlan = persistedSession?.launchPlan,
    labelCounters = persistedSession?.labelCounters?.uneditedLabelCounters().orEmpty(),
    recordReconnectSeed = { seed ->
      liveRuntimeSeedStore.record(ref, seed)
      persistedSession = persistedSession?.copy(liveRuntimeSeed = seed)
    },
    hasTurnActivitySignal = {
      liveHasActiveTurn() || persistedSession?.lastTurnOutcome != null || persistedSession?.liveRuntimeSeed?.activePromptTurn != null
    },
  ).withLiveRuntimeSeed(persistedSession?.liveRuntimeSeed)
  private var connectionFailure: String? = null
  // Tracks the current cloud-draft lifecycle phase.
  private var cloudDraft: AcpCloudDraftState = AcpCloudDraftState.NotCloud

  private val eventWriter: AcpSessionEventWriter = AcpSessionEventWriter(
    contextProvider = { liveState.currentSessionEventContext(ref) },
    persistedMessagesProvider = {
      val reservedSession = persistedSession?.reservedSession
      val historyAccess = transport.historyAccess
      if (liveState.cloudSessionPresentation?.offersCloudHistoryLoads(liveState.cloudConnection) == true &&
        persistedSession?.sourceKind == AcpPersistedSessionSourceKind.HISTORY &&
        reservedSession != null &&
        historyAccess != null
      ) {
        // The history load runs on the IO dispatcher, not the caller's.
        withContext(Dispatchers.IO) {
          historyAccess
            .loadSessionHistoryMessages(ref, reservedSession)
            .messages
        }
      } else {
        emptyList()
      }
    },
    nextTimestamp = ::nextSessionEventTimestamp,
  )
  private val eventAppender: AcpSessionEventAppender =
    AcpSessionEventAppender(
      launchHydrationGate = launchCoordinator.launchHydrationGate,
      eventWriter = eventWriter,
    )
  private val remoteEventsView: SessionRemoteEvents =
    AcpRemoteEvents(
      scope = scope,
      eventAppender = eventAppender,
    )
  private val monitorView: PlanMonitor =
    AcpPlanMonitor(
      ref = ref,
      liveStateProvider = ::deliveredLiveState,
    )

  /** Counter that tells prepared user-prompt results apart. */
  private var nextUserPromptToken: Long = 0L

  /** Bounded queue of pending user-prompt preparations. */
  private val pendingUserPromptPreparations: AcpUserPromptPreparationQueue =
    AcpUserPromptPreparationQueue(AcpSessionRuntimeLimits.QUEUE_CAPACITY)

  /**
   * One-at-a-time parallelism serialises everything launched on the mutation scope.
   */
  @OptIn(DelicateCoroutinesApi::class)
  private val mutationDispatcher: CoroutineDispatcher = Dispatchers.Default.limitedParallelism(1)
  /**
   * It shares the owner scope's job, so cancelling the owner scope cancels pending mutations too.
   */
  private val mutation: CoroutineScope = CoroutineScope(scope.coroutineContext + mutationDispatcher)

  private lateinit var livenessBinder: SessionLivenessBinder
  private var livenessRebindRequested: Boolean = false

  private fun mutatePresentationSnapshot(transform: RuntimeSnapshotMutationScope.() -> SessionRuntimeSnapshot): SessionRuntimeSnapshot =
    opsView.mutatePresentationSnapshot(transform)

  private fun updateSnapshot(recordInteraction: Boolean = true, transform: RuntimeSnapshotMutationScope.() -> SessionRuntimeSnapshot): SessionRuntimeSnapshot {
    val snapshot = opsView.updateSnapshot(recordInteraction, transform)
    // Only remote snapshots schedule a tail sync. Local updates skip it.
    if (snapshot.isRemote) {
      scheduleRemoteTailSyncFromAssistantTextTail(snapshot)
    }
    return snapshot
  }

  /**
   * Builds a lazily started job in the owner scope that prepares the user prompt and enqueues the result
   * for the owner. When the owner no longer accepts it, the preparation and the recorded prompt are abandoned.
   */
  private fun buildUserPromptPreparationJob(
    request: AcpWorkRequest.UserPrompt,
    context: AcpOperationContext,
    token: Long,
  ): Job = scope.launch(start = CoroutineStart.LAZY) {
    // Stays the not-admitted Completed result unless the preparation returns one; the result is handed to the
    // owner on every path, also on failure and cancellation.
    var result: AcpUserPromptPreparation = AcpUserPromptPreparation.Completed(SessionPromptAdmissionResult(admitted = false))
    try {
      result = promptStarter.prepareUserPrompt(
        ref = ref,
        request = request.request,
        targetResolution = request.launchResolution,
        context = context,
        eventWriter = eventWriter,
        recordedPrompt = request.recorded,
      )
    } catch (cancelled: CancellationException) {
      // Cancellation still propagates, but the finally block below hands over the result first.
      throw cancelled
    } catch (error: Throwable) {
      // Any other failure is logged and swallowed, so the owner receives the not-admitted result.
      LOG.warn("[$threadId] user prompt preparation failed", error)
    } finally {
      val enqueued = tryEnqueue(AcpSessionLifecycleCommand.UserPromptPrepared(token, result, request.reply))
      if (!enqueued) {
        // The owner no longer accepts commands; release the prepared prompt here.
        val fallbackStopReason = "session_owner_unavailable"
        abandonUserPromptPreparation(result, request.reply, fallbackStopReason)
        request.recorded?.let { recorded ->
          abandonRecordedPrompt(
            ref,
            recorded,
            context,
            eventWriter,
            promptEventRecorder,
            fallbackStopReason,
          )
        }
      }
    }
  }

  private fun buildReconnectJob(recovery: AcpReconnectRecovery): Deferred<Throwable?> {
    // This is read when the job is built, not when the lazy job starts. The draft state at build
    // time decides.
    val reappliesLaunchPreferences = cloudDraft is AcpCloudDraftState.Unprompted
    return scope.async(start = CoroutineStart.LAZY) {
      // Checked again at start, because a lazy job may start after the flag or target policy
      // changed. A skipped attempt yields null, the same as an attempt with no failure.
      if (reconnectPolicyFor(recovery.target) == null) {
        LOG.info(
          "[$threadId] ACP background reconnect ended before the attempt: " +
            "the policy of the target no longer allows it",
        )
        return@async null
      }
      val result = connectionExecutor.connect(
        runtime = recovery.runtime,
        request = AcpConnectionRequest(
          entry = recovery.runtime.entry,
          workingDir = resolveWorkingDir(recovery.runtime),
          target = recovery.target,
          purpose = AcpConnectionPurpose.BackgroundReconnect(
            reappliesLaunchPreferences = reappliesLaunchPreferences,
            refreshCredential = recovery.refreshCredential,
          ),
        ),
      )
      // The value is null for any non-Failed result, and also for a Failed result without a cause.
      val failure = (result as? AcpConnectionResult.Failed)?.failure?.cause
      LOG.info(
        "[$threadId] ACP reconnect attempt ${recovery.attempt} ended: ${result::class.simpleName}, " +
          "failure=${failure?.javaClass?.name}: ${failure?.message}",
      )
      failure
    }
  }

  /**
   * Returns the enabled reconnect policy of the target, or `null` when background reconnect must not run:
   * it is off for the target or the cloud feature flag is disabled. A flag flipped off in-process stops the
   * next attempt.
   */
  private fun reconnectPolicyFor(target: AcpRuntimeTarget): AcpBackgroundReconnectPolicy.Enabled? {
    val policy = target.backgroundReconnectPolicy as? AcpBackgroundReconnectPolicy.Enabled
    // The feature flag is read on every call, so an in-process flip affects the very next check.
    return policy?.takeIf { featureGate.isEnabled() }
  }

  private fun reconnectStepAfter(
    attempt: Int,
    consecutiveAuthFailures: Int,
    policy: AcpBackgroundReconnectPolicy.Enabled,
    failure: Throwable?,
  ): AcpReconnectStep {
    val connectionFailure = classifyReconnectAttemptFailure(failure)
    LOG.info(
      "[$threadId] ACP connect attempt $attempt failed: " +
        "${connectionFailure.recovery}, ${connectionFailure.message}",
    )
    return nextReconnectStep(connectionFailure, consecutiveAuthFailures)
  }

  /**
   * Starts the background reconnect when the first connect fails and the policy allows the first failed
   * attempt to be retried. Returns `false` when the policy is off, the target does not allow the first
   * attempt, or the failure is not retried.
   */
  private fun beginFirstConnectReconnect(attempt: AcpConnectionAttempt, failure: Throwable?): Boolean {
    val target = attempt.request.target
    val policy = reconnectPolicyFor(target) ?: return false
    // Attempt 1 is the first connect itself.
    if (!policy.allowsAttempt(1)) return false
    val step = reconnectStepAfter(
      attempt = 1,
      consecutiveAuthFailures = 0,
      policy = policy,
      failure = failure,
    )
    if (step !is AcpReconnectStep.Retry) return false
    LOG.info("[$threadId] the first connect failed and reconnects in the background: ${step.reason}")
    // Numbering continues from attempt 1. The credential refresh decision and auth failure count
    // from the classified step carry over.
    beginBackgroundReconnect(
      runtime = attempt.runtime,
      target = target,
      policy = policy,
      firstAttemptNumber = 1,
      firstRefreshCredential = step.refreshCredential,
      consecutiveAuthFailures = step.consecutiveAuthFailures,
    )
    return true
  }

  /**
   * Abandons a paused prompt: the paused prompt is dropped, its receipt is settled with the given reason,
   * the open turn is ended when `endsOpenTurn` is set, and the optional failure row is written.
   * Returns whether something was actually paused.
   */
  private fun abandonPausedPrompt(
    reason: String,
    context: AcpOperationContext,
    endsOpenTurn: Boolean = true,
    failureRow: com.intellij.air.shared.session.events.SessionEventDraft? = null,
  ): Boolean {
    val paused = liveState.pausedPrompt ?: return false
    liveState.takePrompt()
    settleInterruptedPromptReceipt(paused, reason)
    LOG.warn("[$threadId] $reason; the turn is abandoned: logicalTurnId=${paused.logicalTurnId}")
    // An undelivered row is recorded only when no failure row is given, so at most one of the two
    // is written.
    if (endsOpenTurn) recoverStaleActiveTurn(context, recordsUndeliveredRow = failureRow == null)
    if (failureRow != null) {
      // The failure row is tagged with the paused prompt's turn, not the caller's.
      eventWriter.append(context.copy(logicalTurnId = paused.logicalTurnId), failureRow)
    }
    return true
  }

  /**
   * The failure row for the turn of a paused prompt that will now never finish, when the target offers
   * prompt-failure retry; `null` otherwise or when there is no paused prompt or logical turn.
   */
  private fun AcpPromptActivityState.Paused?.abandonedTurnFailureRow(
    target: AcpRuntimeTarget,
    cause: String?,
  ): SessionEventDraft? {
    if (this == null) return null
    val turnId = logicalTurnId ?: return null
    return if (target.offersPromptFailureRetry) {
      promptEventRecorder.remotePromptFailureDraft(
        ref = ref,
        logicalTurnId = turnId,
        unpromptedFallback = pendingReplay == null,
        cause = cause,
      )
    } else {
      null
    }
  }

  /**
   * Reconnect gave up permanently: a failure row for the paused prompt's turn (when the target offers
   * prompt-failure retry) and a disconnect row are written, the paused prompt is abandoned, the failure
   * text is kept as the connection failure, and an unprompted cloud draft is deleted.
   */
  private fun failReconnectPermanently(
    message: String,
    context: AcpOperationContext,
    target: AcpRuntimeTarget,
    failureRowCause: String? = message,
  ) {
    val paused = liveState.pausedPrompt
    // The rows go to the paused prompt's turn when there is one, else to the caller's turn.
    val turnContext = context.copy(logicalTurnId = paused?.logicalTurnId ?: context.logicalTurnId)
    val disconnectRow = AcpSessionLifecycleEvents.lifecycleDraft(
      SessionDisconnected(message),
    )
    // The failure row, when present, precedes the disconnect row in a single append. It is built
    // before the paused prompt is dropped below.
    eventWriter.append(turnContext, listOfNotNull(paused.abandonedTurnFailureRow(target, failureRowCause), disconnectRow))
    // The open turn is not ended here, and no failure row is passed, because both rows were
    // already written above.
    abandonPausedPrompt(reason = "ACP background reconnect failed permanently", context = context, endsOpenTurn = false)
    // Example: message "lost" with cause "auth" gives "lost\nauth". A null cause, or one equal to
    // the message, gives just "lost".
    connectionFailure = listOfNotNull(message, failureRowCause?.takeIf { it != message }).joinToString("\n")
    LOG.warn("[$threadId] ACP background reconnect failed permanently: $message")
    deleteUnpromptedDraft("the reconnect failed permanently")
  }

  /** Locks the remaining launch choices once the first prompt is dispatched. */
  private fun markFirstPromptDispatched() {
    val connectionTarget = liveState.connectionTarget
    // With no known target, choices are locked as well.
    if (connectionTarget == null || connectionTarget.locksLaunchChoicesAfterFirstPrompt) {
      liveState.updateConnectionSnapshot {
        // A detached connection is marked connected instead of having its choices locked.
        if (it.phase == SessionConnectionPhase.DETACHED) it.markConnected() else it.lockAdvancedLaunchChoices()
      }
    }
    (cloudDraft as? AcpCloudDraftState.Unprompted)?.let {
      cloudDraft = AcpCloudDraftState.Prompting(it.credentials)
    }
    // The stored draft id is forgotten on every call, whatever the draft state.
    forgetStoredDraftId()
  }
}
