/*
 * Restores the live ACP runtime behind a stored session. Scheduling first filters out synthetic
 * replay threads and chained sessions still waiting on predecessors, then enqueues a Rehydrate
 * work item with the owner registry. The owner side later calls buildJob, which repeats the gate
 * checks and wraps the restore in a lazily started job. The restore resolves how to launch,
 * reports provisioning or workspace outcomes, and builds the runtime. It then either hands a
 * provisioning-parked initial prompt back to the owner queue or connects the input path, retrying
 * once after a pause when another client holds the writer.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpCatalogEntry
import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.acp.replay.isAcpReplayThreadId
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.SessionProjectionAccess
import com.intellij.air.backend.session.log.sessionProjection
import com.intellij.air.backend.session.log.sessionId
import com.intellij.air.shared.session.channel.ChannelStore
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.events.SessionDisconnected
import com.intellij.air.shared.session.events.SessionId
import com.intellij.air.shared.session.events.SessionPromptRequest
import com.intellij.openapi.diagnostic.logger
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Implements the rehydration service used by the owner registry; writerReleaseWait is the pause
 * before the single retry of a writer conflict, and scope hosts the lazily started restore jobs.
 */
class AcpSessionRehydrator(
  private val scope: CoroutineScope,
  private val launchResolver: AcpSessionLaunchResolver,
  private val connections: ChannelStore,
  private val owners: AcpSessionRuntimeOwnerRegistry,
  private val operationIds: AcpOperationIdSource,
  private val connectionExecutor: AcpSessionConnectionExecutor,
  private val promptEventRecorder: AcpSessionPromptEventRecorder,
  private val writerReleaseWait: Duration = ACP_WRITER_RELEASE_WAIT,
) : AcpSessionRehydrationService {
  /**
   * True only when the owner registry accepted the Rehydrate admission.
   */
  fun schedule(ref: SessionRef, provisioning: AcpRehydrationProvisioning = AcpRehydrationProvisioning.Default): Boolean =
    scheduleWithOperationId(ref, provisioning) != null

  fun scheduleWithOperationId(
    ref: SessionRef,
    provisioning: AcpRehydrationProvisioning = AcpRehydrationProvisioning.Default,
  ): OperationId? {
    val threadId = ref.sessionId
    // Replay thread ids never get a runtime, so no operation id is drawn and nothing is enqueued.
    if (isAcpReplayThreadId(threadId)) {
      LOG.info("[$threadId] rehydrate skipped: synthetic replay thread has no live ACP session")
      return null
    }
    if (ref.sessionProjection.projection(threadId).isWaitingChainedSession) {
      LOG.info("[$threadId] rehydrate skipped: chained session is still waiting on predecessors")
      return null
    }
    LOG.info("[$threadId] runtime rehydrate scheduled")
    // An id is drawn before admission, so a refused admission still consumes one.
    val operationId = operationIds.next()
    val admission = owners.enqueue(
      ref,
      AcpSessionLifecycleCommand.AdmitWork(
        request = AcpWorkRequest.Rehydrate(provisioning),
        operationId = operationId,
        doneSignal = null,
      ),
    )
    // Any admission other than Accepted yields null, which also makes schedule return false.
    return operationId.takeIf { admission == AcpSessionAdmission.Accepted }
  }

  override fun buildJob(
    ref: SessionRef,
    provisioning: AcpRehydrationProvisioning,
    context: AcpOperationContext,
    writer: AcpSessionEventWriter,
    token: Long,
  ): Deferred<AcpSessionLaunchResolution?>? {
    // Gate checks run when the job is built, which can be well after scheduling.
    if (isSurfaceClosed(connections, ref)) {
      LOG.info("[${ref.sessionId}] rehydrate not scheduled: surface is permanently closed")
      return null
    }
    if (ref.sessionProjection.projection(ref.sessionId).isWaitingChainedSession) {
      LOG.info("[${ref.sessionId}] rehydrate skipped: chained session is still waiting on predecessors")
      return null
    }
    // LAZY start means nothing runs until the caller starts or awaits the Deferred; rehydrate
    // repeats the closed-surface check for that reason.
    return scope.async(start = CoroutineStart.LAZY) {
      rehydrate(ref, provisioning, context, writer, token)
    }
  }

  /**
   * Prefers the stored request JSON and falls back to plain text when the JSON is absent or cannot
   * be turned into a request; for example JSON null, text "hi" and display text null give the
   * message id paired with SessionPromptRequest("hi", ""). Null when nothing is awaiting
   * provisioning, no message id is parked, or neither form exists.
   */
  private fun parkedInitialPromptOrNull(projection: SessionProjection): Pair<String, SessionPromptRequest>? {
    val awaiting = projection.awaitingProvisioning ?: return null
    val messageId = awaiting.pendingInitialPromptMessageId ?: return null
    val requestJson = awaiting.pendingInitialPromptRequest
    if (requestJson != null) {
      toParkedPromptRequestOrNull(requestJson)?.let { return messageId to it }
    }
    val text = awaiting.pendingInitialPromptText ?: return null
    return messageId to SessionPromptRequest(text, awaiting.pendingInitialPromptDisplayText.orEmpty())
  }

  private suspend fun rehydrate(
    ref: SessionRef,
    provisioning: AcpRehydrationProvisioning,
    context: AcpOperationContext,
    writer: AcpSessionEventWriter,
    token: Long,
  ): AcpSessionLaunchResolution? {
    val threadId = ref.sessionId
    // The surface may have closed between building the job and starting it.
    if (isSurfaceClosed(connections, ref)) {
      LOG.info("[$threadId] rehydrate aborted before connecting: surface is permanently closed")
      return null
    }
    val service = ref.sessionProjection
    // The provisioning strategy chosen at schedule time decides what happens to a pending launch.
    val resolution = launchResolver.resolve(ref, "rehydrate") { pending, launchable ->
      provisioning.provision(pending, launchable)
    }

    // Provisioning still incomplete: a repair is recorded when needed and the caller gets the
    // resolution back without connecting.
    if (resolution is AcpSessionLaunchResolution.AwaitingProvisioning) {
      recordProvisioningRepairIfNeeded(resolution, context, writer)
      return resolution
    }
    // A missing workspace is surfaced to the session as a disconnect carrying the resolution's
    // message.
    if (resolution is AcpSessionLaunchResolution.WorkspaceUnavailable) {
      writer.sessionDisconnected(context, SessionDisconnected(resolution.message))
      return resolution
    }
    // Every other non-launchable resolution is returned unchanged with nothing recorded.
    if (resolution !is AcpSessionLaunchResolution.Launchable) return resolution
    // This one snapshot supplies both the parked prompt and the adopted-shell flag below.
    val projection = service.projection(threadId)
    val launchable = resolution

    // Without a runtime the restore stops here and still reports the launchable resolution.
    val runtime = materializeRuntime(owners, ref, launchable, context, token) ?: return resolution
    val entry = runtime.entry

    // A parked prompt is enqueued as new InitialPrompt work with a fresh operation id, and input
    // is not connected here; the admission result of that enqueue is not checked.
    parkedInitialPromptOrNull(projection)?.let { (messageId, request) ->
      LOG.info("[$threadId] delivering the provisioning-parked initial prompt: messageId=$messageId")
      owners.enqueue(
        ref,
        AcpSessionLifecycleCommand.AdmitWork(
          request = AcpWorkRequest.InitialPrompt(request, messageId, false, true),
          operationId = operationIds.next(),
          doneSignal = null,
        ),
      )
      return resolution
    }

    // Read before connecting so the flag reflects the state at restore time, not events written
    // while connecting.
    val adoptedShell = projection.isImportedExistingSessionWithoutTranscript
    val connected = connectForInput(
      service = service,
      runtime = runtime,
      entry = entry,
      context = context,
      writer = writer,
    )
    if (!connected) return resolution
    // Finishing the adopted shell happens only after a successful input connection.
    if (adoptedShell) {
      // Finished without cancellation so an interrupted caller cannot leave the adopted shell half done.
      withContext(NonCancellable) {
        finishAdoptedShell(writer, context, service, threadId, entry)
      }
    }
    return resolution
  }

  /**
   * Connects the input path of a restored session. When another client holds the writer, the conflict is
   * recorded, and after [writerReleaseWait] the connection is attempted once more.
   */
  private suspend fun connectForInput(
    service: SessionProjectionAccess,
    runtime: AcpSessionRuntime,
    entry: AcpCatalogEntry,
    context: AcpOperationContext,
    writer: AcpSessionEventWriter,
  ): Boolean {
    val threadId = runtime.threadId
    // Outcomes other than a writer conflict are final: attemptInputConnection has already recorded
    // them or left them to a background reconnect.
    when (val first = attemptInputConnection(service, runtime, entry, context, writer)) {
      AcpInputConnection.Connected -> return true
      AcpInputConnection.OutcomeRecorded,
      AcpInputConnection.EndedWithoutOutcome,
      is AcpInputConnection.Reconnecting,
      is AcpInputConnection.ContinuationRefused,
        -> return false
      is AcpInputConnection.HeldByAnotherClient -> {
        // The first failure is kept so the final result can be recorded against it.
        val refusal = first.failure
        LOG.info("[$threadId] input connection refused: another client holds the writer, the restore retries in $writerReleaseWait")
        val errorContext = failureContext(service, threadId, context)
        promptEventRecorder.recordConnectionFailure(
          writer = writer,
          context = errorContext,
          sessionRef = runtime.ref,
          failure = refusal,
          failureMessage = retryingWriterConflictText(refusal),
        )
        // Starts as EndedWithoutOutcome so that a cancelled delay still completes the input signal
        // with a definite value.
        var retry: AcpInputConnection = AcpInputConnection.EndedWithoutOutcome
        try {
          delay(writerReleaseWait)
          retry = attemptInputConnection(service, runtime, entry, context, writer)
        } finally {
          // Finalize even when the retry delay is cut short or a nested step throws.
          withContext(NonCancellable) {
            // Order: publish the retry outcome to the runtime, end the pending prompt resume, then
            // record the result with a freshly caught-up context.
            runtime.inputSignal.complete(retry)
            writer.pendingPromptResumeFinished(context, null)
            val resumedContext = failureContext(service, threadId, context)
            promptEventRecorder.recordInputConnectResult(writer, resumedContext, runtime.ref, refusal, retry)
          }
        }
        // Only one retry is made; a second writer conflict returns false without another wait.
        return retry == AcpInputConnection.Connected
      }
    }
  }

  /**
   * Operation context for recording a failure, read only after the projection has caught up so that its
   * `activePromptTurnId` is current.
   */
  private suspend fun failureContext(
    service: SessionProjectionAccess,
    threadId: SessionId,
    context: AcpOperationContext,
  ): AcpOperationContext {
    // Waits until appended events are visible in the projection so the active prompt turn read
    // next is current.
    service.awaitAppended(threadId)
    return context.copy(activePromptTurnId = service.activePromptTurnId(threadId))
  }

  /**
   * One attempt to connect the input path of a restored session. Failures that are not handed back for a
   * retry are recorded before returning.
   */
  private suspend fun attemptInputConnection(
    service: SessionProjectionAccess,
    runtime: AcpSessionRuntime,
    entry: AcpCatalogEntry,
    context: AcpOperationContext,
    writer: AcpSessionEventWriter,
  ): AcpInputConnection {
    val threadId = runtime.threadId
    // The working directory is resolved before the projection is re-read.
    val projectDir = resolveWorkingDir(runtime)
    // Re-read the projection: the thread may have been archived or terminated during the restore.
    val projection = service.projection(threadId)
    // Archived or terminal threads end without recording anything, since nothing further should be
    // reported for them.
    if (projection.thread.archived || projection.thread.status.isTerminalAcpThreadStatus()) {
      LOG.info("[$threadId] input connection skipped: thread became archived or terminal during restore")
      return AcpInputConnection.EndedWithoutOutcome
    }
    val request = AcpConnectionRequest(
      entry,
      projectDir,
      connectionExecutor.targetOf(runtime),
      AcpConnectionPurpose.Retryable,
    )
    val result = connectionExecutor.connect(runtime, request)
    // Only failures pay for waiting on the projection; a ready connection keeps the caller's
    // context.
    val errorContext = when (result) {
      is AcpConnectionResult.Ready -> context
      else -> failureContext(service, threadId, context)
    }

    return when (result) {
      is AcpConnectionResult.Ready -> {
        LOG.info("[$threadId] input connection established")
        AcpInputConnection.Connected
      }
      is AcpConnectionResult.PendingClient -> {
        // While proxy configuration is awaited, no authentication event is written here, yet the
        // outcome counts as recorded.
        if (result.awaitsProxyConfiguration) return AcpInputConnection.OutcomeRecorded
        val facts = clientFacts(result, runtime.ref)
        // Missing client facts mean no auth methods and no configurable providers, which feeds
        // canAuthenticate below.
        val authMethods = facts?.authMethods ?: emptyList()
        val providers = facts?.let { configurableProviders(it) }
        val canAuthenticate = hasAcpAuthenticationPath(authMethods, providers)
        LOG.info("[$threadId] input connection requires authentication: canAuthenticate=$canAuthenticate")
        writer.sessionAuthenticationRequired(
          errorContext,
          authenticationRequiredPayloadFromMethods(
            infoId = null,
            authMethods = authMethods,
            message = result.refusal.reason,
            account = result.refusal.account,
            configurableProviders = providers,
          ),
        )
        AcpInputConnection.OutcomeRecorded
      }
      is AcpConnectionResult.Failed -> {
        val cause = result.failure.cause
        // The branches are checked in order, so a failure that reconnects is never treated as a
        // refused continuation or a writer conflict.
        when {
          // The connection reconnects on its own in the background.
          result.failure.reconnects -> {
            LOG.info("[$threadId] input connection failed and reconnects in the background: ${cause.message}")
            AcpInputConnection.Reconnecting(result.failure)
          }
          // A failed continuation ends the session view with a disconnect, using a default text
          // when the exception has no message.
          cause is AcpContinuationException -> {
            LOG.info("[$threadId] input connection failed: continuation cannot be restored")
            val message = cause.message ?: "ACP session cannot be continued"
            writer.sessionDisconnected(errorContext, SessionDisconnected(message))
            AcpInputConnection.ContinuationRefused(result.failure)
          }
          // Not recorded here; connectForInput records the conflict and schedules the retry.
          isAcpSessionHeldByAnotherClient(cause) -> {
            AcpInputConnection.HeldByAnotherClient(result.failure)
          }
          else -> {
            // All remaining failures are recorded as plain connection failures.
            promptEventRecorder.recordConnectionFailure(
              writer = writer,
              context = errorContext,
              sessionRef = runtime.ref,
              failure = result.failure,
            )
            AcpInputConnection.OutcomeRecorded
          }
        }
      }
      is AcpConnectionResult.Cancelled -> AcpInputConnection.EndedWithoutOutcome
    }
  }

  private companion object {
    private val LOG = logger<AcpSessionRehydrator>()
  }
}
