/*
 * Manages one ACP session runtime's lifecycle. It builds a debug snapshot from the shared
 * AcpSessionLiveState, the closed-surface tombstones and the session log projection, and it
 * decides when a runtime that is no longer shown should be retired. Idle retirement, close and
 * restart each create an AcpRuntimeReleaseOperation with a fresh ReleaseToken from operationIds
 * and pass it to beginRuntimeRelease. Close and retirement carry the surface reopen generation,
 * and a close whose generation is no longer the closed one is dropped as stale.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.AuthMethod
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.getSessionLog
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.log.models.SessionStatus
import com.intellij.air.backend.session.runtime.statistics.AgentTurnCancellationSource
import com.intellij.air.shared.llm.AirConfigurableLlmProviders
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * One owner is bound to a single SessionRef, thread and runtime generation; the runtime generation
 * is only copied into the debug snapshot here.
 */
internal class AcpSessionRuntimeOwner(
  private val ref: SessionRef,
  private val scope: CoroutineScope,
  private val runtimeStore: AcpSessionRuntimeStore,
  private val operationIds: AcpOperationIdSource,
  private val closedSurfaces: AcpClosedSurfaceTombstoneStore,
  internal val threadId: SessionId,
  private val runtimeGeneration: Long,
  private val runtimeFactProcessor: AcpSessionRuntimeFactProcessor,
) {

  /**
   * Mutable session state that every decision and snapshot in this class reads; the release guards
   * all consult its runtimeReleaseInProgress flag.
   */
  private val liveState = AcpSessionLiveState()

  /**
   * Copied into each snapshot as its revision; it is not changed in this code.
   */
  private var lifecycleSnapshotRevision: Long = 0L

  /**
   * Reads each live value once into a local, so every derived flag in one snapshot is computed
   * from the same reads; context only supplies the correlation id.
   */
  private fun buildLifecycleDebugSnapshot(context: AcpOperationContext?): AcpSessionLifecycleDebugSnapshot {
    val active = liveState.activeWork
    val runtimeClosing = liveState.runtimeClosing
    val release = runtimeClosing?.operation
    val presented = isPresented
    val reopenGeneration = closedSurfaces.reopenGeneration(ref)
    val runtime = runtimeStore.get(ref)
    val session = liveState.protocolSession
    val projection = getSessionLog(ref).projection(threadId)
    val connected = isProtocolConnected
    val terminal = phase == AcpSessionActorPhase.CLOSING || phase == AcpSessionActorPhase.CLOSED
    // Idle needs no admitted work, an idle prompt and a phase that is neither CLOSING nor CLOSED.
    val idle = active == null && liveState.promptIsIdle && !terminal
    val ready = liveState.readyConnection
    val readySnapshot = ready?.snapshot
    val runtimeState = liveState.runtimeState
    val authenticationRequired = runtimeState as? AcpRuntimeState.WaitingForAuthentication
    val authentication = authenticationRequired?.authentication
    // True if either the ready connection or a pending authentication offers at least one
    // supported method; a null chain compares unequal to true and so counts as false.
    val authenticationAvailable =
      readySnapshot?.authenticationMethods?.values?.any(AuthMethod::isSupportedAuthMethod) == true ||
        authentication?.methods?.values?.any(AuthMethod::isSupportedAuthMethod) == true
    val connection = authentication?.pendingClient?.connection
    // Prefers a copy of the ready snapshot's providers; otherwise derives them from the pending
    // client's agent capabilities and its side channel's LLM API types; null when neither exists.
    val configurableProviders = readySnapshot?.configurableProviders?.snapshotCopy()
      ?: connection?.let {
        it.agentInfo?.capabilities?.configurableProviders(
          it.sideChannel.supportedLlmApiTypes,
        )
      }
    val publishedTurn = liveState.steeringDebugSnapshot()
    // Warm reconnect is offered only for an eligible projection on an open surface that is
    // disconnected and idle.
    val canReconnect = isAcpSessionReconnectEligible(projection) &&
      !closedSurfaces.isClosed(ref) &&
      !connected &&
      idle
    // Example: with a runtime, no authentication prompt, idle, not connected, no protocol session
    // and thread status WaitingForUser, prompting is available; the same state with a stale
    // session object present is not.
    val promptReady = runtime != null &&
      liveState.authenticationPrompt == null &&
      idle &&
      (connected || session == null && projection.thread.status == SessionStatus.WaitingForUser)

    return AcpSessionLifecycleDebugSnapshot(
      revision = lifecycleSnapshotRevision,
      phase = phase.name.lowercase(),
      workKind = active?.request?.debugKind,
      token = active?.token?.value,
      releaseRequestKind = when (release?.request) {
        null -> null
        AcpRuntimeReleaseRequest.Idle -> "retire"
        is AcpRuntimeReleaseRequest.Restart -> "restart"
        is AcpRuntimeReleaseRequest.Close -> "close"
      },
      releaseToken = release?.token?.value,
      releaseStage = when (runtimeClosing?.stage) {
        null -> null
        AcpRuntimeReleaseStage.STOPPING_PROMPT -> "stopping_prompt"
        AcpRuntimeReleaseStage.DRAINING_WORK -> "draining_work"
        AcpRuntimeReleaseStage.COMMITTING_IDLE_RELEASE -> "committing_idle_release"
        AcpRuntimeReleaseStage.CLOSING_RUNTIME -> "closing_runtime"
      },
      releaseRemainingMillis = release?.budget?.remaining?.inWholeMilliseconds,
      rehydrateAfterRelease =
        release?.afterRelease is AcpAfterRuntimeRelease.Rehydrate,
      promptStopRemainingMillis =
        (liveState.prompt as? AcpPromptActivityState.Stopping)?.deadline?.budget?.remaining?.inWholeMilliseconds,
      closedSurface = closedSurfaces.isClosed(ref),
      surfaceReopenGeneration = reopenGeneration,
      presentationLeaseHeld = presented,
      runtimeGeneration = runtimeGeneration,
      connectionGeneration = liveState.connectionGeneration,
      turnId = liveState.foregroundTurn?.id?.value,
      authenticationId = liveState.authenticationPrompt?.context?.operationId?.value,
      sessionFolderTrusted = liveState.explicitSessionFolderConsent,
      protocolConnected = connected,
      promptAvailable = promptReady,
      warmReconnectAvailable = canReconnect,
      forkSupported = readySnapshot?.capabilities?.sessionCapabilities?.fork != null,
      loadSessionSupported = readySnapshot?.capabilities?.loadSession == true,
      authenticationRequired = authenticationAvailable,
      configurableProviders = configurableProviders,
      llmProxyAccessState = liveState.llmProxyAccessState,
      steeringSupported = readySnapshot?.steeringSupported == true,
      steeringPhase = publishedTurn?.phase?.name?.lowercase() ?: "INACTIVE".lowercase(),
      postedOperationId = publishedTurn?.dispatchOperationId,
      steeringTransitions = publishedTurn?.transitions ?: emptyList(),
      goalControlActions = readySnapshot?.goalControlActions ?: emptySet(),
      lastSeq = projection.lastSeq,
      threadStatus = projection.thread.status.name.lowercase(),
      archived = projection.thread.archived,
      correlationId = context?.operationId?.value,
      dropCounts = runtimeFactProcessor.dropCountsSnapshot(),
    )
  }

  /**
   * Does nothing unless release-when-idle was requested and no release is running. A presented
   * runtime cancels that request through keepRuntime, and busy work defers the decision to a later
   * call.
   */
  private fun reevaluate() {
    if (!liveState.releaseWhenIdle) return
    if (liveState.runtimeReleaseInProgress) return
    if (isPresented) {
      liveState.keepRuntime()
      return
    }
    if (hasActiveRuntimeWork()) return
    val projection = getSessionLog(ref).projection(threadId)
    // A thread whose status still needs the runtime keeps it after detachment, and only a log line
    // records why.
    if (!shouldRetireAcpRuntimeOnDetach(projection)) {
      LOG.info(
        "[$threadId] retaining working ACP runtime after surface detachment: " +
          "status=${projection.thread.status}",
      )
      return
    }
    retireIfEligible(closedSurfaces.reopenGeneration(ref))
  }

  /**
   * The lazy job only sleeps for the remaining budget and is started elsewhere. The completion
   * handler runs on normal expiry with a null failure and on cancellation with the cancellation
   * cause, even if the job never started.
   */
  private fun buildStopDeadline(
    token: TurnToken,
    session: AcpProtocolSession,
    budget: AcpDeadlineBudget,
  ): AcpStopDeadlineState {
    val job = scope.launch(start = CoroutineStart.LAZY) {
      delay(budget.remaining)
    }
    job.invokeOnCompletion { failure ->
      onStopDeadlineJobCompleted(token, session, failure)
    }
    return AcpStopDeadlineState(budget = budget, job = job)
  }

  private fun retireIfEligible(expectedReopenGeneration: Long) {
    val presented = isPresented
    val hasWorkInFlight = hasActiveRuntimeWork()
    val releasePending = liveState.runtimeReleaseInProgress
    // Rechecked here because callers may reach this without reevaluate's guards; any one flag
    // blocks retirement.
    if (presented || hasWorkInFlight || releasePending) {
      LOG.info(
        "[$threadId] ignoring ACP retirement: the runtime is still presented, " +
          "working, or releasing; hasPresentationLease=$presented, " +
          "hasWorkInFlight=$hasWorkInFlight, " +
          "releasePending=$releasePending",
      )
      return
    }
    // Each idle retirement gets its own token and a new stop-prompt budget, and records the
    // generation the caller observed.
    beginRuntimeRelease(
      AcpRuntimeReleaseOperation(
        token = ReleaseToken(operationIds.next()),
        request = AcpRuntimeReleaseRequest.Idle,
        expectedReopenGeneration = expectedReopenGeneration,
        budget = AcpDeadlineBudget.start(acpStopPromptBudget),
      ),
    )
  }

  private fun requestClose(reopenGeneration: Long, completion: CompletableDeferred<Unit>) {
    // Example: close requested at generation 3, surface reopened to 4; isClosedAt(ref, 3) is
    // false, so the waiter is released and nothing is torn down.
    if (!closedSurfaces.isClosedAt(ref, reopenGeneration)) {
      completion.complete(Unit)
      LOG.info("[$threadId] ignoring stale ACP close after surface reattachment")
      return
    }
    // Read before requireRuntimeClose, so a close arriving during an existing release is recorded
    // on live state without starting a second release.
    val releaseAlreadyStarted = liveState.runtimeReleaseInProgress
    val operation = liveState.requireRuntimeClose(
      token = ReleaseToken(operationIds.next()),
      expectedReopenGeneration = reopenGeneration,
      budget = AcpDeadlineBudget.start(acpStopPromptBudget),
      completion = completion,
    )
    if (!releaseAlreadyStarted) beginRuntimeRelease(operation)
  }

  private fun restartRuntimeForAiSourceChange(context: AcpOperationContext?): Boolean {
    // With a ready connection, an AI source change restarts only if the published snapshot reports
    // Supported providers; without a connection it always tries.
    if (
      liveState.readyConnection != null &&
      publishedLifecycleSnapshot.configurableProviders !is AirConfigurableLlmProviders.Supported
    ) {
      return false
    }
    return restartRuntime(context, AcpRuntimeRestartReason.AI_SOURCE_CHANGE)
  }

  private fun restartRuntime(
    context: AcpOperationContext?,
    reason: AcpRuntimeRestartReason,
  ): Boolean {
    // Restart is refused, returning false, when there is no runtime, a release is already under
    // way, or the surface is closed.
    if (runtimeStore.get(ref) == null || liveState.runtimeReleaseInProgress || closedSurfaces.isClosed(ref)) {
      return false
    }
    // Reuses the deadline of a prompt stop already in progress so a restart cannot extend it;
    // otherwise starts a fresh budget.
    val currentBudget = (liveState.prompt as? AcpPromptActivityState.Stopping)?.deadline?.budget
      ?: AcpDeadlineBudget.start(acpStopPromptBudget)
    // The prompt stop is requested before the release, with RUNTIME recorded as the cancellation
    // source.
    stopPrompt(context, operationIds.next(), currentBudget, AgentTurnCancellationSource.RUNTIME)
    // The rehydration request is built up front and attached as the release's after-release
    // action, which the snapshot shows as rehydrateAfterRelease.
    val rehydrate = AcpSessionLifecycleCommand.AdmitWork(
      AcpWorkRequest.Rehydrate(AcpRehydrationProvisioning.Default),
      operationId = operationIds.next(),
    )
    // Stop, rehydrate and release each take a separate id from operationIds, so three ids are
    // consumed per restart.
    beginRuntimeRelease(
      AcpRuntimeReleaseOperation(
        token = ReleaseToken(operationIds.next()),
        request = AcpRuntimeReleaseRequest.Restart(reason),
        expectedReopenGeneration = closedSurfaces.reopenGeneration(ref),
        budget = currentBudget,
        afterRelease = AcpAfterRuntimeRelease.Rehydrate(rehydrate, context),
      ),
    )
    return true
  }

}
