/*
 * Turns runtime fact results into side effects: session update publishing, available-command
 * updates, open-editor refreshes, analysis invalidation and per-turn line-count coroutines
 * launched in the owner's scope. It also reads the session projection to decide when a waiting
 * event goes to the event writer, for threads that are preparing, recovering after disconnect or
 * showing a stale authentication prompt. Lifecycle reconcile hints are enqueued only while the
 * live state waits for idle. Elicitation reports are dropped unless the context's generations and
 * turn token match the published lifecycle snapshot.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.CreateElicitationRequest
import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.acp.trace.AcpTrajectoryTraceObserver
import com.intellij.air.backend.session.api.AgentSessionAnalysisInvalidationStore
import com.intellij.air.backend.session.api.AgentSessionRuntimeRetention
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.publishTurnPathsChanged
import com.intellij.air.backend.session.log.SessionProjectionAccess
import com.intellij.air.backend.session.log.sessionProjection
import com.intellij.air.backend.session.runtime.service.AgentTurnLabel
import com.intellij.air.shared.llm.AirAgentAuthIdentity
import com.intellij.air.shared.session.core.models.SessionAuthenticationPrompt
import com.intellij.air.shared.session.core.models.SessionStatus
import com.intellij.air.shared.session.core.models.SessionTurnFileChanges
import com.intellij.air.shared.session.events.SessionId
import com.intellij.air.shared.session.events.SessionWaiting
import com.intellij.openapi.components.service
import java.nio.file.Path
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Owns one session's runtime side effects; every constructor collaborator is scoped to the single
 * `ref`/`threadId` pair.
 */
class AcpSessionRuntimeOwner(
  private val ref: SessionRef,
  private val scope: CoroutineScope,
  internal val threadId: SessionId,
  private val liveState: AcpSessionLiveState,
  private val lifecycleJournal: AcpSessionLifecycleJournal,
  private val trajectoryTrace: AcpTrajectoryTraceObserver,
  private val runtimeFactProcessor: AcpSessionRuntimeFactProcessor,
) {
  /**
   * Resolved from the service container when the owner is built and used only by `isPresented`.
   */
  private val runtimeRetention: AgentSessionRuntimeRetention =
    service()
  private val lastTarget = MutableStateFlow<AcpRuntimeTarget?>(null)
  private val elicitationTelemetry: AcpElicitationTelemetryObserver =
    getAcpElicitationTelemetryObserver()
  /**
   * Its current `projectDir` is the default directory for line-count jobs, so it is null until a
   * snapshot exists.
   */
  private val connectionSnapshotState = MutableStateFlow<AcpConnectionSnapshot?>(null)

  /**
   * Volatile so a replaced flow is seen by readers on other threads; `agentAuthIdentity` yields
   * null while it is unset.
   */
  @Volatile
  private var agentAuthStatusState: StateFlow<AcpAuthStatus?>? = null
  /**
   * Holds each launched line-count job; a job is added before it starts running.
   */
  private val turnFileLineCounts = HashSet<Job>()
  /**
   * Gate that keeps at most one durable-event reconcile hint outstanding; this class resets it
   * only when enqueueing fails.
   */
  private val durableEventHintQueued = AtomicBoolean()

  /**
   * Dispatches on the result type; a session update runs its steps in order: publish, commands,
   * config, editors, analysis invalidation, then line counts. Failure metadata can only publish,
   * and other result types are ignored apart from editor refresh and a warning on connection
   * failure.
   */
  private fun applyRuntimeFactResult(connectionGeneration: AcpConnectionGeneration, result: AcpRuntimeFactResult) {
    when (result) {
      is AcpSessionUpdateResult -> {
        when (result.session) {
          AcpSessionUpdateSignal.None -> Unit
          AcpSessionUpdateSignal.Publish -> publishSessionUpdate(connectionGeneration)
        }
        when (val commands = result.availableCommands) {
          AcpAvailableCommandsChange.None -> Unit
          is AcpAvailableCommandsChange.Updated -> liveState.updateAvailableCommands(connectionGeneration, commands.commands)
        }
        // Config changes need no work here; the `when` stays exhaustive so a new variant must be
        // handled.
        when (result.config) {
          AcpConfigChange.None, AcpConfigChange.Updated -> Unit
        }
        refreshOpenEditors(result.editor)
        applySessionAnalysisChange(result.sessionAnalysis)
        countTurnFileLines(result.lineCounts)
      }
      is AcpFailureMetadataResult -> {
        when (result.session) {
          AcpSessionUpdateSignal.None -> Unit
          AcpSessionUpdateSignal.Publish -> publishSessionUpdate(connectionGeneration)
        }
      }
      is AcpPromptTerminalResult -> refreshOpenEditors(result.editor)
      is AcpConnectionFailureResult -> LOG.warn("[$threadId] ACP client died: ${result.cause.message}")
      else -> Unit
    }
  }

  /**
   * A refresh failure is logged instead of thrown, so the analysis and line-count steps after it
   * in `applyRuntimeFactResult` still run.
   */
  private fun refreshOpenEditors(refresh: AcpEditorRefresh) {
    if (refresh == AcpEditorRefresh.None) {
      return
    }
    runCatching {
      AcpOpenEditorRefreshService.getInstance().scheduleRefresh()
    }.exceptionOrNull()?.let {
      logPostCommitFailure("open editor refresh", it)
    }
  }

  private fun logPostCommitFailure(action: String, failure: Throwable) {
    LOG.warn("ACP $action failed for $threadId", failure)
  }

  /**
   * The default `projectDir` is read when the call is made, not when the jobs run; each count gets
   * its own coroutine.
   */
  private fun countTurnFileLines(
    counts: List<AcpTurnFileLineCount>,
    projectDir: Path? = connectionSnapshotState.value?.projectDir,
    turnEnd: Boolean = true,
  ) {
    for (count in counts) {
      // Registered before it starts so the job is tracked for its whole run.
      val job = scope.launch(start = CoroutineStart.LAZY) {
        applyTurnFileLineCount(count, projectDir, turnEnd)
      }
      turnFileLineCounts.add(job)
      job.start()
    }
  }

  /**
   * Rebuilds counts from the stored transcript for file-change reports still marked pending,
   * skipping any that lack a start label id or start time. For example, report id
   * "turn-file-changes:abc" becomes turn key "abc". The jobs run with `turnEnd` false.
   */
  private fun recountPendingTurnFileLines() {
    val projection = ref.sessionProjection.projection(threadId)
    val counts = projection.transcript.mapNotNull { entry ->
      val report = entry as? SessionTurnFileChanges ?: return@mapNotNull null
      if (!report.lineStatsPending) {
        return@mapNotNull null
      }
      val labelId = report.turnStartLabelId ?: return@mapNotNull null
      val startedAt = report.turnStartedAt ?: return@mapNotNull null
      AcpTurnFileLineCount(
        report.id.removePrefix("turn-file-changes:"),
        report.paths,
        AgentTurnLabel(labelId, startedAt),
      )
    }
    // The runtime binding's cwd wins over the project path; an unparsable string gives a null
    // `projectDir` instead of an exception from `Path.of`.
    val directory = projection.runtimeBinding?.cwd ?: ref.pathKey.projectPath
    val projectDir = runCatching { Path.of(directory) }.getOrNull()
    countTurnFileLines(counts, projectDir, false)
  }

  private fun applySessionAnalysisChange(change: AcpSessionAnalysisChange) {
    when (change) {
      AcpSessionAnalysisChange.None -> return
      is AcpSessionAnalysisChange.Required -> {
        // A missing physical session id falls back to this owner's `threadId`.
        service<AgentSessionAnalysisInvalidationStore>().publishTurnPathsChanged(
          ref.localIdentity,
          change.attributionScopeId,
          change.physicalSessionId ?: threadId,
        )
      }
    }
  }

  private fun markPreparedThreadReadyIfConnected(
    service: SessionProjectionAccess,
    runtime: AcpSessionRuntime,
    context: AcpOperationContext,
    writer: AcpSessionEventWriter,
  ) {
    // Only a thread still in Preparing gets the connected waiting event; any other status is left
    // alone.
    if (service.projection(runtime.threadId).thread.status != SessionStatus.Preparing) {
      return
    }
    writer.sessionWaiting(context, SessionWaiting("runtimeSessionConnected"))
  }

  private fun recoverDisconnectedThreadIfPossible(
    service: SessionProjectionAccess,
    runtime: AcpSessionRuntime,
    hasPendingPromptAuthentication: Boolean,
    context: AcpOperationContext,
    writer: AcpSessionEventWriter,
  ) {
    val projection = service.projection(runtime.threadId)
    // Skips are logged with the inputs of the decision so a missed recovery can be traced.
    if (!shouldRecoverDisconnectedAcpThread(projection, hasPendingPromptAuthentication)) {
      LOG.info(
        "[${runtime.threadId}] rehydrate recovery skipped: status=${projection.thread.status}, " +
        "pendingPromptAuthentication=$hasPendingPromptAuthentication, " +
        "storedSessionId=${projection.runtimeBinding?.agentSessionId != null}, " +
        "transcriptSize=${projection.transcript.size}"
      )
      return
    }
    LOG.info(
      "[${runtime.threadId}] rehydrate recovered disconnected ACP thread: " +
      "storedSessionId=${projection.runtimeBinding?.agentSessionId != null}, " +
      "transcriptSize=${projection.transcript.size}"
    )
    writer.sessionWaiting(context, SessionWaiting("runtimeOwnerRehydrated"))
  }

  private fun clearStaleAuthenticationPrompt(
    service: SessionProjectionAccess,
    runtime: AcpSessionRuntime,
    hasPendingPromptAuthentication: Boolean,
    context: AcpOperationContext,
    writer: AcpSessionEventWriter,
  ) {
    if (hasPendingPromptAuthentication) {
      return
    }
    // A null answer counts as not required; only a definite true keeps the prompt.
    if (currentAgentAuthenticationRequired() == true) {
      return
    }
    val projection = service.projection(runtime.threadId)
    // Only WaitingForUser and Disconnected threads can hold a stale prompt worth clearing.
    if (projection.thread.status != SessionStatus.WaitingForUser &&
        projection.thread.status != SessionStatus.Disconnected) {
      return
    }
    // Only a transcript that still shows an authentication prompt needs clearing.
    if (projection.transcript.none { it is SessionAuthenticationPrompt }) {
      return
    }
    writer.sessionWaiting(context, SessionWaiting("runtimeSessionConnected"))
  }

  private fun isPresented(): Boolean {
    return runtimeRetention.isPresented(ref)
  }

  private fun durableStateChanged(eventSequence: Long) {
    // `&&` binds tighter than `||`: this is (release-when-idle and not presented) or a pending
    // idle restart.
    val waitsForIdle = liveState.releaseWhenIdle && !isPresented() ||
                       liveState.pendingIdleRestart != null
    if (!waitsForIdle) {
      return
    }
    // At most one durable-event hint is queued at a time.
    if (!durableEventHintQueued.compareAndSet(false, true)) {
      return
    }
    val queued = tryEnqueue(
      AcpSessionLifecycleCommand.ReconcileHint(AcpSessionReevaluationCause.DURABLE_EVENT, eventSequence)
    )
    // Clearing the gate after a failed enqueue lets a later durable event try again.
    if (!queued) {
      durableEventHintQueued.set(false)
    }
  }

  private fun hasActiveRuntimeWork(): Boolean {
    // Any single open item counts as active work, including an unfinished prompt, owned children,
    // pending prompt input or background agent work.
    return !liveState.workIsIdle ||
           !liveState.promptIsIdle ||
           liveState.hasOwnedChildren ||
           liveState.hasPendingPromptInput ||
           hasAgentBackgroundWork()
  }

  private fun hasAgentBackgroundWork(): Boolean {
    return hasOpenBackgroundWork() || awaitsBackgroundWorkFollowUp()
  }

  private fun hasOpenBackgroundWork(): Boolean {
    // Running subagents count as open background work alongside open async tasks.
    return hasOpenAsyncTasks() || runtimeFactProcessor.runningSubagentCount > 0
  }

  private fun hasOpenAsyncTasks(): Boolean {
    return runtimeFactProcessor.openAsyncTaskCount > 0
  }

  private fun publishRuntimeFactsChanged() {
    notifyAcpProjectionChanged(ref)
    // Same idle-wait test as `durableStateChanged`, but without the single-hint gate; the enqueue
    // result is ignored here.
    if (liveState.releaseWhenIdle && !isPresented() || liveState.pendingIdleRestart != null) {
      tryEnqueue(AcpSessionLifecycleCommand.ReconcileHint(AcpSessionReevaluationCause.LIVE_FACTS_CHANGED))
    }
  }

  fun snapshot(): AcpSessionLifecycleDebugSnapshot {
    return publishedLifecycleSnapshot
  }

  fun journalSnapshot(): AcpSessionLifecycleJournalSnapshot {
    return lifecycleJournal.snapshot()
  }

  fun connectionSnapshot(): AcpConnectionSnapshot? {
    return connectionSnapshotState.value
  }

  fun lastConnectionTarget(): AcpRuntimeTarget? {
    return lastTarget.value
  }

  fun connectionSnapshots(): StateFlow<AcpConnectionSnapshot?> {
    return connectionSnapshotState
  }

  fun reportUnsupportedElicitation(
    context: AcpOperationContext,
    requestId: String,
    subagentSessionId: String?,
    reason: String,
    request: CreateElicitationRequest,
  ) {
    // The snapshot is read once so all three checks compare against the same lifecycle state.
    val snapshot = publishedLifecycleSnapshot
    if (context.runtimeGeneration != snapshot.runtimeGeneration) {
      return
    }
    if (context.connectionGeneration != snapshot.connectionGeneration) {
      return
    }
    // A context without a turn id only matches when the snapshot's turn token is also null.
    if (context.turnId?.value != snapshot.turnToken) {
      return
    }
    // Without a logical turn id in the context, the projection's active prompt turn is used.
    val logicalTurnId = context.logicalTurnId
                        ?: ref.sessionProjection.activePromptTurnId(threadId)
    // The subagent session id is mapped to a local id before both reports receive it.
    val localSubagentId = runtimeFactProcessor.localSubagentId(subagentSessionId)
    elicitationTelemetry.reportUnsupported(requestId, localSubagentId, logicalTurnId)
    trajectoryTrace.reportUnsupported(requestId, localSubagentId, logicalTurnId, reason, request)
  }

  fun agentAuthIdentity(): AirAgentAuthIdentity? {
    // Null when no auth status flow is attached or the flow currently holds no status.
    return agentAuthStatusState?.value?.toIdentity()
  }
}
