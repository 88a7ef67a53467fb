/*
 * Restores a live ACP connection for an existing session. schedule filters out replay threads and
 * chained sessions still waiting on predecessors, then enqueues a Rehydrate work request with the
 * owner registry. buildJob repeats those guards and returns a lazily started job. When that job
 * runs, rehydrate resolves the launch, obtains a runtime from the owner registry, then either
 * re-enqueues a provisioning-parked initial prompt or connects for input. Ready and Cancelled
 * results leave no event, while other connection outcomes are written to the event writer as
 * thread-disconnected events.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.AuthMethod
import com.intellij.air.acp.api.AcpCatalogEntry
import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.acp.replay.isAcpReplayThreadId
import com.intellij.air.backend.session.api.SessionPromptRequest
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.SessionEventLog
import com.intellij.air.backend.session.log.SessionPromptPreferenceCoordinator
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.backend.session.log.sessionId
import com.intellij.air.backend.session.log.sessionLog
import com.intellij.openapi.diagnostic.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class AcpSessionRehydrator(
  private val scope: CoroutineScope,
  private val launchResolver: AcpSessionLaunchResolver,
  private val closedSurfaces: AcpClosedSurfaceTombstoneStore,
  private val owners: AcpSessionRuntimeOwnerRegistry,
  private val operationIds: AcpOperationIdSource,
  private val connectionExecutor: AcpSessionConnectionExecutor,
  private val promptEventRecorder: AcpSessionPromptEventRecorder,
) : AcpSessionRehydrationService {
  /**
   * Only enqueues work and never connects directly, so the actual rehydration runs later on the
   * owner's queue. Each call draws a fresh operation id, so repeated calls enqueue separate
   * requests.
   */
  fun schedule(
    ref: SessionRef,
    provisioning: AcpRehydrationProvisioning = AcpRehydrationProvisioning.Default,
  ) {
    val threadId = ref.sessionId
    if (isAcpReplayThreadId(threadId)) {
      LOG.info("[$threadId] rehydrate skipped: synthetic replay thread has no live ACP session")
      return
    }
    // A chained session waiting on predecessors is left alone here and is checked again in
    // buildJob.
    if (ref.sessionLog.projection(threadId).isWaitingChainedSession) {
      LOG.info("[$threadId] rehydrate skipped: chained session is still waiting on predecessors")
      return
    }
    LOG.info("[$threadId] runtime rehydrate scheduled")
    owners.enqueue(
      ref,
      AcpSessionLifecycleCommand.AdmitWork(
        AcpWorkRequest.Rehydrate(provisioning),
        operationIds.next(),
        null,
      ),
    )
  }

  override fun buildJob(
    ref: SessionRef,
    provisioning: AcpRehydrationProvisioning,
    context: AcpOperationContext,
    writer: AcpSessionEventWriter,
    token: Long,
  ): Deferred<AcpSessionLaunchResolution?>? {
    // Returning null means no job is created for this request.
    if (closedSurfaces.isClosed(ref)) {
      LOG.info("[${ref.sessionId}] rehydrate not scheduled: surface is permanently closed")
      return null
    }
    if (ref.sessionLog.projection(ref.sessionId).isWaitingChainedSession) {
      LOG.info("[${ref.sessionId}] rehydrate skipped: chained session is still waiting on predecessors")
      return null
    }
    // With LAZY start nothing runs until the caller starts or awaits the Deferred, so the caller
    // controls ordering against other owner work.
    return scope.async(start = CoroutineStart.LAZY) {
      rehydrate(ref, provisioning, context, writer, token)
    }
  }

  /**
   * Returns whether the coordinator finished reconciling, and only logs when preferences stay
   * pending, so a pending result never fails the connection.
   */
  private suspend fun reconcilePromptPreferences(runtime: AcpSessionRuntime): Boolean {
    val coordinator = SessionPromptPreferenceCoordinator.getInstance()
    val completed = coordinator.reconcile(runtime.ref)
    if (!completed) {
      LOG.info("[${runtime.threadId}] durable prompt preferences remain pending after ACP connection")
    }
    return completed
  }

  private suspend fun rehydrate(
    ref: SessionRef,
    provisioning: AcpRehydrationProvisioning,
    context: AcpOperationContext,
    writer: AcpSessionEventWriter,
    token: Long,
  ): AcpSessionLaunchResolution? {
    val threadId = ref.sessionId
    // Checked again because the surface can be closed between buildJob and the job actually
    // running.
    if (closedSurfaces.isClosed(ref)) {
      LOG.info("[$threadId] rehydrate aborted before connecting: surface is permanently closed")
      return null
    }
    val service = ref.sessionLog
    val launchResolution = launchResolver.resolve(
      ref,
      operation = "rehydrate",
      provisioningResolver = { agentId, cwd ->
        when (provisioning) {
          AcpRehydrationProvisioning.Default -> resolveAcpAgentLaunchProvisioning(agentId, cwd)
          is AcpRehydrationProvisioning.Fixed -> {
            // The checked signal is completed before the agent match below, so it fires even when
            // the fixed result is then rejected as Blocked.
            provisioning.checked?.complete(Unit)
            // A fixed result only applies to the agent it was prepared for.
            if (provisioning.expectedAgentId != null && provisioning.expectedAgentId != agentId) {
              AcpAgentLaunchProvisioning.Blocked(null)
            }
            else {
              provisioning.result
            }
          }
        }
      },
    )
    // The repair event is recorded first, then the resolution is returned without building a
    // runtime.
    if (launchResolution is AcpSessionLaunchResolution.AwaitingProvisioning) {
      recordProvisioningRepairIfNeeded(launchResolution, context, writer)
      return launchResolution
    }
    // Any other non-launchable resolution is handed back unchanged and nothing is connected.
    if (launchResolution !is AcpSessionLaunchResolution.Launchable) {
      return launchResolution
    }

    // Captured before the runtime exists, so the parked-prompt and adopted-shell checks below see
    // the state as it was before this connection.
    val projectionBeforeConnection = service.projection(threadId)
    // A null runtime from the owner registry ends rehydration with the launchable resolution but
    // no connection.
    val runtime = materializeRuntime(ref, launchResolution, context, token) ?: return launchResolution
    val entry = runtime.entry
    val parked = parkedInitialPromptOrNull(projectionBeforeConnection)
    // A parked prompt takes a separate path: it is enqueued as InitialPrompt work, and this method
    // returns without calling connectForInput or backfilling a title.
    if (parked != null) {
      val (messageId, request) = parked
      LOG.info("[$threadId] delivering the provisioning-parked initial prompt: messageId=$messageId")
      owners.enqueue(
        ref,
        AcpSessionLifecycleCommand.AdmitWork(
          AcpWorkRequest.InitialPrompt(request, messageId, false, true),
          operationIds.next(),
          null,
        ),
      )
      return launchResolution
    }

    // Read from the pre-connection projection so the title backfill decision is not affected by
    // events written while connecting.
    val adoptedShell = projectionBeforeConnection.isImportedExistingSessionWithoutTranscript
    val connected = connectForInput(
      service = service,
      runtime = runtime,
      entry = entry,
      context = context,
      writer = writer,
    )
    if (!connected) {
      return launchResolution
    }

    // Only imported sessions without a transcript get a title, taken from the catalog display name
    // and written in history-replay mode.
    if (adoptedShell) {
      backfillDerivedTitleIfNeeded(
        service = service,
        sessionId = threadId,
        title = entry.displayName,
        context = context,
        writer = writer,
        mode = AcpRuntimeFactMode.HISTORY_REPLAY,
      )
    }
    return launchResolution
  }

  // Prefers the stored prompt request; falls back to the plain parked text.
  private fun parkedInitialPromptOrNull(
    projectionBeforeConnection: SessionProjection,
  ): Pair<String, SessionPromptRequest>? {
    // Both an awaiting-provisioning record and a pending message id are required; without either
    // there is nothing to deliver.
    val awaiting = projectionBeforeConnection.awaitingProvisioning ?: return null
    val messageId = awaiting.pendingInitialPromptMessageId ?: return null
    val ownedRequest = awaiting.pendingInitialPromptRequest?.toParkedPromptRequestOrNull()
    if (ownedRequest != null) {
      return messageId to ownedRequest
    }

    // If only text was parked, for example text "fix it" with no display text, the request gets
    // promptText "fix it" and an empty userRequestText.
    val text = awaiting.pendingInitialPromptText ?: return null
    return messageId to SessionPromptRequest(
      promptText = text,
      userRequestText = awaiting.pendingInitialPromptDisplayText.orEmpty(),
    )
  }

  /**
   * The command is built around the reply handle that owners.request supplies, and the runtime or
   * null comes back through it.
   */
  private suspend fun materializeRuntime(
    ref: SessionRef,
    resolution: AcpSessionLaunchResolution.Launchable,
    context: AcpOperationContext,
    token: Long,
  ): AcpSessionRuntime? {
    return owners.request(ref) { reply ->
      AcpSessionLifecycleCommand.MaterializeRehydratedRuntime(
        token = token,
        resolution = resolution,
        context = context,
        reply = reply,
      )
    }
  }

  /**
   * Returns true only for a Ready connection result, and preferences are reconciled only in that
   * case.
   */
  private suspend fun connectForInput(
    service: SessionEventLog,
    runtime: AcpSessionRuntime,
    entry: AcpCatalogEntry,
    context: AcpOperationContext,
    writer: AcpSessionEventWriter,
  ): Boolean {
    val sessionId = runtime.threadId
    val projectDir = resolveWorkingDir(runtime)
    // Re-read here rather than reused from rehydrate, because the thread may have been archived or
    // finished while the runtime was being materialized.
    val projectionBeforeConnection = service.projection(sessionId)
    // The active prompt turn id is copied into the context so that disconnect events written below
    // carry the current turn.
    val connectionContext = context.copy(activePromptTurnId = service.activePromptTurnId(sessionId))
    // This early exit writes no disconnect event; it only logs.
    if (projectionBeforeConnection.thread.archived || projectionBeforeConnection.thread.status.isTerminalAcpThreadStatus()) {
      LOG.info("[$sessionId] input connection skipped: thread became archived or terminal during restore")
      return false
    }
    val request = AcpConnectionRequest(
      catalogEntry = entry,
      projectDir = projectDir,
    )
    val connected = when (val result = connectionExecutor.connect(runtime, request)) {
      is AcpConnectionResult.Ready -> true
      is AcpConnectionResult.AuthenticationRequired -> {
        val methods = result.methods.values
        // canAuthenticate only feeds the log line, while the payload receives all offered methods
        // plus the refusal reason and account.
        val canAuthenticate = methods.any(AuthMethod::isSupportedAuthMethod)
        LOG.info("[$sessionId] input connection requires authentication: canAuthenticate=$canAuthenticate")
        writer.threadDisconnected(
          context = connectionContext,
          payload = authenticationRequiredPayload(
            null,
            methods,
            reason = result.refusal.reason,
            account = result.refusal.account,
          ),
        )
        false
      }

      is AcpConnectionResult.Failed -> {
        val throwable = result.failure.cause
        // A continuation failure writes only a disconnect message, without recording a connection
        // failure.
        if (throwable is AcpContinuationException) {
          LOG.info("[$sessionId] input connection failed: continuation cannot be restored")
          writer.threadDisconnected(
            context = connectionContext,
            payload = buildJsonObject {
              put("message", throwable.message ?: "ACP session cannot be continued")
            },
          )
        }
        else {
          // Other failures are recorded as a connection failure first, then reported as a
          // disconnect with the exception message or a fixed fallback text.
          promptEventRecorder.recordConnectionFailure(writer, connectionContext, sessionId, throwable)
          writer.threadDisconnected(
            context = connectionContext,
            payload = buildJsonObject {
              put("message", throwable.message ?: "ACP session initialization failed")
            },
          )
        }
        false
      }

      // Cancellation ends quietly, with no event and no log line.
      AcpConnectionResult.Cancelled -> false
    }
    // Preferences are reconciled only after a Ready connection, since they need a connected
    // runtime.
    if (connected) {
      reconcilePromptPreferences(runtime)
      LOG.info("[$sessionId] input connection established")
    }
    return connected
  }

  private companion object {
    private val LOG = Logger.getInstance(AcpSessionRehydrator::class.java)
  }
}
