/*
 * Turns an ACP agent's client-side callbacks into submissions to the session's runtime fact sink:
 * permission requests, elicitations and session update notifications. A caller waiting on a
 * submission suspends on a CompletableDeferred that completes with the sink's completion for it.
 * Pending permission and elicitation requests sit in concurrent maps until a user answer, a
 * cancellation, an expiry or a terminal tool update resolves them, and each resolution is recorded
 * as an interaction event before the agent's waiting call gets its answer. Session updates
 * arriving before enableSessionUpdates are buffered, captured for history replay or dropped, and
 * live updates can be held back until finishHistoryReplay. beginPromptTurn and
 * cancelPendingUserInput switch the prompt input state that makes new callbacks return cancelled
 * at once.
 */
package com.intellij.air.acp

import com.agentclientprotocol.common.ClientSessionOperations
import com.agentclientprotocol.model.AvailableCommand
import com.agentclientprotocol.model.CreateElicitationRequest
import com.agentclientprotocol.model.CreateElicitationResponse
import com.agentclientprotocol.model.ElicitationAction
import com.agentclientprotocol.model.PermissionOption
import com.agentclientprotocol.model.RequestPermissionOutcome
import com.agentclientprotocol.model.RequestPermissionResponse
import com.agentclientprotocol.model.SessionUpdate
import com.agentclientprotocol.model.ToolCallStatus
import com.intellij.air.acp.elicitation.AcpElicitationAdaptResult
import com.intellij.air.acp.elicitation.AcpElicitationDecodeResult
import com.intellij.air.acp.elicitation.AcpElicitationResult
import com.intellij.air.acp.elicitation.AcpElicitationSchemaAdapter
import com.intellij.air.backend.session.api.SessionElicitationResponse
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.diagnostic.rethrowControlFlowException
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * The primary constructor is private, so instances come through the internal constructor below.
 * interactionOperationContext supplies the context for permission and interaction events.
 * preEnableBufferedUpdateMode is the mode given to bufferable updates buffered before enabling
 * when no replay is being captured. localSubagentId maps a native subagent session id to the id
 * reported for unsupported elicitations.
 */
internal class AcpClientOperations private constructor(
  private val threadId: SessionId,
  private val runtimeFactSink: AcpRuntimeFactSink,
  private val onAvailableCommands: (List<AvailableCommand>) -> Unit = {},
  private val captureHistoryReplay: Boolean = false,
  private val preEnableBufferedUpdateMode: AcpRuntimeFactMode = AcpRuntimeFactMode.LIVE,
  providerMetadataDecoders: List<AcpProviderMetadataDecoder> = AcpProviderMetadataDecoder.registeredDecoders(),
  private val interactionOperationContext: () -> AcpOperationContext = { runtimeFactSink.operationContext(null) },
  private val unsupportedElicitationTelemetry: AcpUnsupportedElicitationTelemetryReporter = NoOpAcpUnsupportedElicitationTelemetryReporter,
  private val unsupportedElicitationTrace: AcpUnsupportedElicitationTraceReporter = NoOpAcpUnsupportedElicitationTraceReporter,
  private val localSubagentId: (String?) -> String? = { null },
) : ClientSessionOperations {
  // Wraps the session sink in LegacyAcpRuntimeFactSink, which enqueue detects so that it can pass
  // an operation context with each submission. interactionOperationContext defaults to the same
  // operationContext.
  internal constructor(
    threadId: SessionId,
    operationContext: () -> AcpOperationContext,
    runtimeFactSink: AcpSessionRuntimeFactSink,
    onAvailableCommands: (List<AvailableCommand>) -> Unit = {},
    captureHistoryReplay: Boolean = false,
    preEnableBufferedUpdateMode: AcpRuntimeFactMode = AcpRuntimeFactMode.LIVE,
    providerMetadataDecoders: List<AcpProviderMetadataDecoder> = AcpProviderMetadataDecoder.registeredDecoders(),
    interactionOperationContext: () -> AcpOperationContext = operationContext,
    unsupportedElicitationTelemetry: AcpUnsupportedElicitationTelemetryReporter = NoOpAcpUnsupportedElicitationTelemetryReporter,
    unsupportedElicitationTrace: AcpUnsupportedElicitationTraceReporter = NoOpAcpUnsupportedElicitationTraceReporter,
    localSubagentId: (String?) -> String? = { _ -> null },
  ) : this(
    threadId = threadId,
    runtimeFactSink = LegacyAcpRuntimeFactSink(operationContext, runtimeFactSink),
    onAvailableCommands = onAvailableCommands,
    captureHistoryReplay = captureHistoryReplay,
    preEnableBufferedUpdateMode = preEnableBufferedUpdateMode,
    providerMetadataDecoders = providerMetadataDecoders,
    interactionOperationContext = interactionOperationContext,
    unsupportedElicitationTelemetry = unsupportedElicitationTelemetry,
    unsupportedElicitationTrace = unsupportedElicitationTrace,
    localSubagentId = localSubagentId,
  )

  private val providerMetadataSupport = AcpProviderMetadataSupport(providerMetadataDecoders)
  // Keyed by a random UUID per request. The requestPermissions call that created an entry removes
  // it on every exit path; resolvers only complete it.
  private val pendingPermissionRequests = ConcurrentHashMap<String, PendingPermissionRequest>()
  // Keyed by elicitationRequestId(request), so a second request with an id already present is
  // refused rather than replacing the first.
  private val pendingElicitations = ConcurrentHashMap<String, PendingElicitationRequest>()
  // While this is Cancelling, new permission and elicitation callbacks return cancelled without
  // recording anything. Only beginPromptTurn sets it back to Accepting.
  private val promptInputState = MutableStateFlow<AcpPromptInputState>(AcpPromptInputState.Accepting)
  // Number of requestPermissions and createElicitation calls still running. cancelPendingUserInput
  // suspends until it reaches zero.
  private val activePromptInputCallbacks = MutableStateFlow(0)
  // This flag and the replay fields below are read and written under sessionUpdatesLock. It
  // becomes true only inside enableSessionUpdates, once a drain of the buffer comes back empty.
  private var sessionUpdatesEnabled = false
  private val sessionUpdatesLock = Any()
  private val pendingSessionUpdates = PendingSessionUpdates()
  // Replay updates collected while capturing, in arrival order. drainCapturedHistoryReplay hands
  // them out and clears the list.
  private val capturedHistoryReplay = ArrayList<CapturedSessionUpdate>()
  // Once set it is never cleared, so history capture happens at most once per instance.
  private var historyReplayDrained = false
  // Set when a replay update is captured after session updates were enabled. While it is set, live
  // non-bufferable updates wait in liveUpdatesAfterReplay so they cannot be applied ahead of
  // replay content the caller has not yet committed.
  private var deferLiveUpdatesUntilReplayCommit = false
  private val liveUpdatesAfterReplay = ArrayList<CapturedSessionUpdate>()
  // Fed the replay position (possibly null) of every notification that arrives while capturing.
  private val historyReplayCompleteness = AcpLoadSessionReplayCompletenessTracker()

  // Marks capture as finished and returns a snapshot copy of the captured updates, then empties
  // the list. The completeness and last position are taken under the same lock, so they describe
  // exactly the returned updates.
  fun drainCapturedHistoryReplay(): CapturedHistoryReplay =
    synchronized(sessionUpdatesLock) {
      historyReplayDrained = true
      CapturedHistoryReplay(
        updates = ArrayList(capturedHistoryReplay).also { capturedHistoryReplay.clear() },
        completeness = historyReplayCompleteness.completeness(),
        lastPosition = historyReplayCompleteness.lastPosition(),
      )
    }

  // Applies the live updates held back during replay, in arrival order. An update arriving while a
  // batch is being applied is still deferred by notify and gets picked up by the next loop pass.
  suspend fun finishHistoryReplay() {
    while (true) {
      val updates = synchronized(sessionUpdatesLock) {
        val drained = liveUpdatesAfterReplay.toList()
        liveUpdatesAfterReplay.clear()
        // The flag is cleared only when a drain under the lock finds nothing. Otherwise a new live
        // update could be applied directly by notify ahead of older held ones.
        if (drained.isEmpty()) {
          deferLiveUpdatesUntilReplayCommit = false
        }
        drained
      }
      if (updates.isEmpty()) return
      for (update in updates) {
        // Same order as the live path in notify: a terminal tool status expires matching
        // permission requests before the update itself is applied.
        resolvePendingPermissionForTerminalToolUpdate(update.update)
        enqueueUpdate(
          update = update.update,
          carrierMeta = update.carrierMeta,
        )
      }
    }
  }

  // True only when capture was requested at construction and drainCapturedHistoryReplay has not
  // yet run.
  private fun isCapturingHistoryReplay(): Boolean = captureHistoryReplay && !historyReplayDrained

  // Flushes the updates buffered before enabling, keeping each one's recorded mode, and then turns
  // on direct delivery. The loop repeats because notify may buffer more while a batch is being
  // applied. The flag flips only when a drain comes back empty, so nothing is left behind in the
  // buffer.
  public suspend fun enableSessionUpdates() {
    while (true) {
      val updates = synchronized(sessionUpdatesLock) {
        val drained = pendingSessionUpdates.drain()
        if (drained.isEmpty()) {
          sessionUpdatesEnabled = true
        }
        drained
      }
      if (updates.isEmpty()) return
      for (update in updates) {
        enqueueUpdate(
          update = update.update,
          mode = update.mode,
          carrierMeta = update.carrierMeta,
        )
      }
    }
  }

  override suspend fun requestPermissions(
    toolCall: SessionUpdate.ToolCallUpdate,
    permissions: List<PermissionOption>,
    _meta: JsonElement?,
  ): RequestPermissionResponse {
    // The increment and the decrement in finally keep activePromptInputCallbacks accurate even
    // when the call throws or is cancelled.
    activePromptInputCallbacks.update { it + 1 }
    try {
      return requestPermissionsWhileActive(toolCall, permissions, _meta)
    } finally {
      activePromptInputCallbacks.update { it - 1 }
    }
  }

  // The request is first recorded as PermissionRequested, then the call suspends for a user
  // decision. It returns Cancelled if the turn is cancelling, the sink is closed or persisting
  // fails. If the coroutine is cancelled, an expiry is recorded and the cancellation is rethrown.
  private suspend fun requestPermissionsWhileActive(
    toolCall: SessionUpdate.ToolCallUpdate,
    permissions: List<PermissionOption>,
    _meta: JsonElement?,
  ): RequestPermissionResponse {
    // Nothing is recorded and no map entry is created for a request refused this way.
    if (promptInputState.value == AcpPromptInputState.Cancelling) {
      return RequestPermissionResponse(outcome = RequestPermissionOutcome.Cancelled)
    }
    val approvalRequestId = UUID.randomUUID().toString()
    val subagentSessionId = nativeSubagentSessionId(_meta)
    val pendingRequest = pendingPermissionRequest(
      requestId = approvalRequestId,
      toolCall = toolCall,
      permissions = permissions,
      providerMetadata = AcpPermissionPresentationDecoder.request(_meta),
      subagentSessionId = subagentSessionId,
    )
    // check throws IllegalStateException if a generated UUID is already a key.
    check(pendingPermissionRequests.putIfAbsent(approvalRequestId, pendingRequest) == null)
    // If recording the request fails, the response is completed as Cancelled here, so the response
    // await further down cannot hang.
    pendingRequest.requested.invokeOnCompletion { failure ->
      if (failure != null) {
        pendingRequest.response.complete(
          RequestPermissionResponse(outcome = RequestPermissionOutcome.Cancelled),
        )
      }
    }
    val accepted = enqueue(
      AcpSessionRuntimeFact.PermissionRequested(
        update = toolCall,
        carrierMeta = _meta,
        payload = approvalRequestedPayload(pendingRequest),
      ),
      acknowledgement = pendingRequest.requested,
      contextFactory = interactionOperationContext,
    )
    // A false result means the sink is closed. The entry is dropped and the agent is told
    // Cancelled.
    if (!accepted) {
      pendingPermissionRequests.remove(approvalRequestId, pendingRequest)
      return RequestPermissionResponse(outcome = RequestPermissionOutcome.Cancelled)
    }
    try {
      pendingRequest.requested.await()
    } catch (throwable: Throwable) {
      // The caller was cancelled while the request event was still being persisted. An expired
      // resolution is recorded so the log does not keep an open request. tryBeginResolution keeps
      // this from racing another resolver.
      if (throwable is CancellationException) {
        if (pendingRequest.tryBeginResolution()) {
          enqueue(
            canonicalEvent(
              source = EventSource.Runtime,
              type = SessionEventType.ApprovalResolved,
              payload = approvalUnselectedPayload(
                pending = pendingRequest,
                resolution = AcpPermissionResolution.EXPIRED,
                reason = "Abandoned while persisting permission request",
              ),
              onPersisted = {
                pendingRequest.resolve()
                pendingRequest.response.complete(
                  RequestPermissionResponse(outcome = RequestPermissionOutcome.Cancelled),
                )
              },
              onPersistenceFailure = {
                pendingRequest.fail()
                pendingRequest.response.complete(
                  RequestPermissionResponse(outcome = RequestPermissionOutcome.Cancelled),
                )
              },
            ),
          )
        }
        pendingPermissionRequests.remove(approvalRequestId, pendingRequest)
        throw throwable
      }
      // Any other failure means persisting the request failed. The handler registered above has
      // already cancelled the response, so this completion has no further effect.
      pendingRequest.response.complete(
        RequestPermissionResponse(outcome = RequestPermissionOutcome.Cancelled),
      )
      pendingPermissionRequests.remove(approvalRequestId, pendingRequest)
      return RequestPermissionResponse(outcome = RequestPermissionOutcome.Cancelled)
    }
    // beginPendingUserInputCancellation skips requests whose event is not yet persisted. This
    // check covers a cancellation that began during that window and resolves the request as
    // CANCELLED.
    if (promptInputState.value == AcpPromptInputState.Cancelling) {
      expirePendingPermissionRequest(
        pendingRequest = pendingRequest,
        reason = "Prompt turn cancelled",
        resolution = AcpPermissionResolution.CANCELLED,
      )
    }
    try {
      try {
        // Completed by respondApproval, by an expiry, or by a terminal update of the same tool
        // call.
        return pendingRequest.response.await()
      } catch (throwable: Throwable) {
        // The caller was cancelled before any decision, so an expiry is recorded. If a resolution
        // has already begun, this does nothing.
        expirePendingPermissionRequest(
          pendingRequest = pendingRequest,
          reason = "Abandoned before user decision",
        )
        throw throwable
      }
    } finally {
      // remove(key, value) only removes the entry this call put in.
      pendingPermissionRequests.remove(approvalRequestId, pendingRequest)
    }
  }

  // Expires every entry currently in the map with the EXPIRED resolution. Entries added during the
  // loop may or may not be visited.
  public fun expirePendingPermissionRequests(reason: String) {
    for (pendingRequest in pendingPermissionRequests.values) {
      expirePendingPermissionRequest(pendingRequest, reason)
    }
  }

  // Returns true once the resolution event is accepted by the sink, not once it is persisted.
  // Returns false if another resolution already began or the sink is closed. The agent's response
  // is Cancelled in every path that gets past the guard.
  private fun expirePendingPermissionRequest(
    pendingRequest: PendingPermissionRequest,
    reason: String,
    resolution: AcpPermissionResolution = AcpPermissionResolution.EXPIRED,
  ): Boolean {
    if (!pendingRequest.tryBeginResolution()) return false
    val accepted = enqueue(
      canonicalEvent(
        source = EventSource.Runtime,
        type = SessionEventType.ApprovalResolved,
        payload = approvalUnselectedPayload(pendingRequest, resolution, reason),
        onPersisted = {
          pendingRequest.resolve()
          pendingRequest.response.complete(
            RequestPermissionResponse(outcome = RequestPermissionOutcome.Cancelled),
          )
        },
        onPersistenceFailure = {
          pendingRequest.fail()
          pendingRequest.response.complete(
            RequestPermissionResponse(outcome = RequestPermissionOutcome.Cancelled),
          )
        },
      ),
    )
    if (!accepted) {
      pendingRequest.fail()
      pendingRequest.response.complete(RequestPermissionResponse(outcome = RequestPermissionOutcome.Cancelled))
      return false
    }
    return true
  }

  // Returns false for an unknown request id, an option the request does not offer, a resolution
  // already under way, or a closed sink. It also returns false when persisting fails before this
  // method returns, for example when the sink's completion has already failed and the handler runs
  // synchronously inside enqueue. A failure reported later still yields true.
  public fun respondApproval(requestId: String, optionId: String): Boolean {
    val pending = pendingPermissionRequests[requestId]
    if (pending == null) {
      LOG.warn("[$threadId] ACP permission request was not found: requestId=$requestId, optionId=$optionId")
      return false
    }
    // The lookups run before tryBeginResolution, so a bad id or option leaves the request open for
    // a later valid answer.
    val option = pending.optionFor(optionId)
    if (option == null) {
      LOG.warn("[$threadId] ACP permission request has no matching option: requestId=$requestId, optionId=$optionId")
      return false
    }
    val response = RequestPermissionResponse(
      outcome = RequestPermissionOutcome.Selected(optionId = option.optionId),
    )
    if (!pending.tryBeginResolution()) return false
    var persisted = true
    val accepted = enqueue(
      canonicalEvent(
        source = EventSource.User,
        type = SessionEventType.ApprovalResolved,
        payload = buildJsonObject {
          putApprovalRequest(pending)
          // The selected option's kind decides between "approved" and "rejected". selectedOptionId
          // always records the exact option chosen.
          put("decision", if (isAllow(option.kind)) "approved" else "rejected")
          put("selectedOptionId", option.optionId.value)
        },
        onPersisted = {
          pending.resolve()
          pending.response.complete(response)
        },
        onPersistenceFailure = {
          persisted = false
          pending.fail()
          val cancellationAccepted = enqueue(
            canonicalEvent(
              source = EventSource.Runtime,
              type = SessionEventType.ApprovalResolved,
              payload = approvalUnselectedPayload(
                pending = pending,
                resolution = AcpPermissionResolution.EXPIRED,
                reason = "Failed to persist user resolution",
              ),
              onPersisted = {
                pending.response.complete(
                  RequestPermissionResponse(outcome = RequestPermissionOutcome.Cancelled),
                )
              },
              onPersistenceFailure = {
                pending.response.complete(
                  RequestPermissionResponse(outcome = RequestPermissionOutcome.Cancelled),
                )
              },
            ),
          )
          if (!cancellationAccepted) {
            pending.response.complete(
              RequestPermissionResponse(outcome = RequestPermissionOutcome.Cancelled),
            )
          }
        },
      ),
    )
    if (!accepted) {
      pending.fail()
      pending.response.complete(
        RequestPermissionResponse(outcome = RequestPermissionOutcome.Cancelled),
      )
      return false
    }
    return persisted
  }

  override suspend fun createElicitation(
    request: CreateElicitationRequest,
  ): CreateElicitationResponse {
    // Same in-flight accounting as requestPermissions, so cancelPendingUserInput also waits for
    // elicitations.
    activePromptInputCallbacks.update { it + 1 }
    try {
      return createElicitationWhileActive(request)
    } finally {
      activePromptInputCallbacks.update { it - 1 }
    }
  }

  // Flow: adapt the schema, record ElicitationRequested, wait for it to be persisted, then wait
  // for the user's result and convert it back to an ACP response. Unsupported, duplicate, refused
  // or failed requests answer Cancel.
  private suspend fun createElicitationWhileActive(
    request: CreateElicitationRequest,
  ): CreateElicitationResponse {
    if (promptInputState.value == AcpPromptInputState.Cancelling) {
      return CreateElicitationResponse(action = ElicitationAction.Cancel)
    }
    val requestId = elicitationRequestId(request)
    // An unsupported schema never gets a pending entry or a request event. It is only reported to
    // telemetry and trace, then cancelled.
    when (val adapted = AcpElicitationSchemaAdapter.adapt(requestId = requestId, request = request)) {
      is AcpElicitationAdaptResult.Unsupported -> {
        LOG.info("[$threadId] cancelling unsupported ACP elicitation: requestId=$requestId, reason=${adapted.reason}")
        // The context is read here only to attach its logical turn id to both reports.
        val operation = interactionOperationContext()
        val turnId = operation.logicalTurnId
        val subagentId = localSubagentId(nativeSubagentSessionId(request._meta))
        unsupportedElicitationTelemetry.reportUnsupported(
          requestId = requestId,
          subagentId = subagentId,
          logicalTurnId = turnId,
        )
        unsupportedElicitationTrace.reportUnsupported(
          requestId = requestId,
          subagentId = subagentId,
          logicalTurnId = turnId,
          reason = adapted.reason,
          request = request,
        )
        return CreateElicitationResponse(action = ElicitationAction.Cancel)
      }
      is AcpElicitationAdaptResult.Supported -> {
        val pending = PendingElicitationRequest(
          requestId = requestId,
          request = adapted.request,
          subagentSessionId = nativeSubagentSessionId(request._meta),
        )
        // On a duplicate id the existing entry stays untouched and keeps waiting for its own
        // answer.
        if (pendingElicitations.putIfAbsent(requestId, pending) != null) {
          LOG.warn("[$threadId] duplicate ACP elicitation request: requestId=$requestId")
          return CreateElicitationResponse(action = ElicitationAction.Cancel)
        }
        try {
          // Passing pending.requested as done makes it complete when the request event persists
          // and fail when persisting fails. In the failure case the failure handler also cancels
          // the response.
          val accepted = enqueue(
            canonicalEvent(
              source = EventSource.Agent,
              type = SessionEventType.ElicitationRequested,
              payload = pending.toRequestedPayload(),
              onPersistenceFailure = {
                pending.fail()
                pending.response.complete(AcpElicitationResult.Cancelled)
              },
              done = pending.requested,
            ),
          )
          if (!accepted) {
            pending.fail()
            pending.response.complete(AcpElicitationResult.Cancelled)
            pendingElicitations.remove(requestId, pending)
            return CreateElicitationResponse(action = ElicitationAction.Cancel)
          }
          try {
            pending.requested.await()
          } catch (throwable: Throwable) {
            // Control-flow exceptions such as cancellation are rethrown and reach the outer catch,
            // which records an expiry. Any other failure just answers Cancel.
            rethrowControlFlowException(throwable)
            LOG.warn("[$threadId] failed to record elicitation request for requestId=$requestId", throwable)
            pendingElicitations.remove(requestId, pending)
            return CreateElicitationResponse(action = ElicitationAction.Cancel)
          }
          // Same cancellation race as for permissions: a turn cancelled while this request was
          // still being persisted is cancelled here.
          if (promptInputState.value == AcpPromptInputState.Cancelling) {
            cancelElicitation(requestId)
          }
          LOG.info("[$threadId] ACP elicitation requested: requestId=$requestId, fields=${pending.request.fields.size}")
          val result = pending.response.await()
          // The entry is removed only after the result has been converted, so a resolver looking
          // it up during conversion still finds it.
          return AcpElicitationSchemaAdapter.toResponse(result).also {
            pendingElicitations.remove(requestId, pending)
          }
        } catch (throwable: Throwable) {
          if (pending.tryBeginResolution()) {
            enqueue(
              canonicalEvent(
                source = EventSource.Runtime,
                type = SessionEventType.ElicitationResolved,
                payload = elicitationExpiredPayload(pending),
                onPersisted = {
                  pending.resolve()
                  pending.response.complete(AcpElicitationResult.Cancelled)
                },
                onPersistenceFailure = {
                  pending.fail()
                  pending.response.complete(AcpElicitationResult.Cancelled)
                },
              ),
            )
          }
          pendingElicitations.remove(requestId, pending)
          throw throwable
        }
      }
    }
  }

  // Returns false for an unknown id, invalid values, a resolution already under way, a closed
  // sink, or a persistence failure reported before returning. The agent's waiting call sees the
  // mapped result only after the user event persists.
  public fun respondElicitation(
    requestId: String,
    response: SessionElicitationResponse,
  ): Boolean {
    val pending = pendingElicitations[requestId]
    if (pending == null) {
      LOG.warn("[$threadId] ACP elicitation request was not found: requestId=$requestId")
      return false
    }

    val result = when (response) {
      is SessionElicitationResponse.Accepted -> {
        // Invalid values return false before tryBeginResolution, so the request stays open for a
        // corrected answer.
        when (val decodeResult = AcpElicitationSchemaAdapter.decodeAndValidate(pending.request, response.values)) {
          is AcpElicitationDecodeResult.Valid -> AcpElicitationResult.Accepted(decodeResult.values)
          is AcpElicitationDecodeResult.Invalid -> {
            LOG.warn("[$threadId] rejecting invalid ACP elicitation response: requestId=$requestId, reason=${decodeResult.reason}")
            return false
          }
        }
      }
      SessionElicitationResponse.Declined -> AcpElicitationResult.Declined
      SessionElicitationResponse.Cancelled -> AcpElicitationResult.Cancelled
    }
    if (!pending.tryBeginResolution()) return false
    var persisted = true
    val accepted = enqueue(
      canonicalEvent(
        source = EventSource.User,
        type = SessionEventType.ElicitationResolved,
        payload = elicitationResolvedPayload(pending, result),
        onPersisted = {
          pending.resolve()
          pending.response.complete(result)
          LOG.info("[$threadId] ACP elicitation resolved: requestId=$requestId, decision=${result.statusName()}")
        },
        onPersistenceFailure = {
          persisted = false
          pending.fail()
          val payload = buildJsonObject {
            put("requestId", pending.requestId)
            put("status", "cancelled")
            put("reason", "Failed to persist user resolution")
          }
          val cancellationAccepted = enqueue(
            canonicalEvent(
              source = EventSource.Runtime,
              type = SessionEventType.ElicitationResolved,
              payload = payload,
              onPersisted = { pending.response.complete(AcpElicitationResult.Cancelled) },
              onPersistenceFailure = { pending.response.complete(AcpElicitationResult.Cancelled) },
            ),
          )
          if (!cancellationAccepted) pending.response.complete(AcpElicitationResult.Cancelled)
        },
      ),
    )
    if (!accepted) {
      pending.fail()
      pending.response.complete(AcpElicitationResult.Cancelled)
      return false
    }
    return persisted
  }

  // Recorded as a User-sourced resolution with a cancelled result, through the same checks as
  // respondElicitation.
  public fun cancelElicitation(requestId: String): Boolean =
    respondElicitation(requestId, SessionElicitationResponse.Cancelled)

  // The state is set before the loops, so callbacks that start during them return cancelled
  // without registering anything. Unpersisted requests are caught by their own waiting call's
  // post-persistence check.
  public fun beginPendingUserInputCancellation() {
    // Stop new callbacks and cancel requests whose request event is already persisted.
    promptInputState.value = AcpPromptInputState.Cancelling
    for (pending in pendingPermissionRequests.values) {
      // Expiring a request only queues the resolution. Its waiting requestPermissions call removes
      // the entry later.
      if (pending.requested.isCompleted && expirePendingPermissionRequest(
          pendingRequest = pending,
          reason = "Prompt turn cancelled",
          resolution = AcpPermissionResolution.CANCELLED,
        )
      ) {
        LOG.info(
          "[$threadId] ACP permission request cancelled with the prompt turn: toolCallId=${pending.toolCallId}",
        )
      }
    }
    // Keys are re-read because entries may be removed concurrently while the weakly consistent key
    // view is being iterated.
    for (requestId in pendingElicitations.keys) {
      val pending = pendingElicitations[requestId] ?: continue
      if (pending.requested.isCompleted) {
        if (cancelElicitation(requestId)) {
          LOG.info("[$threadId] ACP elicitation cancelled with the prompt turn: requestId=$requestId")
        }
      }
    }
  }

  // Returns only after every running permission and elicitation callback has returned to the
  // agent.
  public suspend fun cancelPendingUserInput() {
    beginPendingUserInputCancellation()
    activePromptInputCallbacks.first { it == 0 }
  }

  public fun beginPromptTurn() {
    promptInputState.value = AcpPromptInputState.Accepting
  }

  private fun elicitationExpiredPayload(pendingRequest: PendingElicitationRequest): JsonObject = buildJsonObject {
    put("requestId", pendingRequest.requestId)
    // subagentSessionId is written only when the request carried one.
    pendingRequest.subagentSessionId?.let { put("subagentSessionId", it) }
    put("status", "expired")
    put("reason", "Abandoned before user response")
  }

  // Routing order: replay-positioned updates are captured while capturing; live non-bufferable
  // updates are held while replay is uncommitted; non-bufferable updates are dropped when neither
  // enabled nor capturing; otherwise updates are buffered or applied. Example: capture on, updates
  // disabled, a ToolCall at replay position 3 is captured. After enableSessionUpdates, another
  // replay ToolCall is captured and sets the defer flag. A following live update with no position
  // then waits until finishHistoryReplay.
  override suspend fun notify(notification: SessionUpdate, _meta: JsonElement?) {
    val replayPosition = loadSessionReplayPositionOrNull(notification, _meta)
    synchronized(sessionUpdatesLock) {
      // The position is observed even when it is null, and only while capturing.
      if (isCapturingHistoryReplay()) historyReplayCompleteness.observe(replayPosition)
    }
    if (!notification.canBeBufferedBeforeSessionUpdatesEnabled() && replayPosition != null) {
      val captured = synchronized(sessionUpdatesLock) {
        if (!isCapturingHistoryReplay()) return@synchronized false
        capturedHistoryReplay += CapturedSessionUpdate(
          update = notification,
          mode = AcpRuntimeFactMode.HISTORY_REPLAY,
          carrierMeta = _meta,
        )
        if (sessionUpdatesEnabled) deferLiveUpdatesUntilReplayCommit = true
        true
      }
      // If capturing has already stopped, a replay-positioned update falls through and is treated
      // like a live one.
      if (captured) return
    }
    val deferred = synchronized(sessionUpdatesLock) {
      // The three bufferable kinds are never deferred. They go on to the buffer or are applied
      // directly.
      if (!deferLiveUpdatesUntilReplayCommit || notification.canBeBufferedBeforeSessionUpdatesEnabled()) {
        false
      } else {
        liveUpdatesAfterReplay += CapturedSessionUpdate(
          update = notification,
          mode = AcpRuntimeFactMode.LIVE,
          carrierMeta = _meta,
        )
        true
      }
    }
    if (deferred) return
    if (!notification.canBeBufferedBeforeSessionUpdatesEnabled()) {
      val recorded = synchronized(sessionUpdatesLock) {
        sessionUpdatesEnabled || isCapturingHistoryReplay()
      }
      // Non-bufferable updates that arrive before enabling, outside history capture, are dropped
      // for good.
      if (!recorded) {
        return
      }
    }

    val enqueueNow = synchronized(sessionUpdatesLock) {
      if (sessionUpdatesEnabled) {
        true
      } else {
        // While capturing, even updates buffered here carry HISTORY_REPLAY. Otherwise they get the
        // constructor's preEnableBufferedUpdateMode.
        val mode = if (isCapturingHistoryReplay()) {
          AcpRuntimeFactMode.HISTORY_REPLAY
        } else {
          preEnableBufferedUpdateMode
        }
        val buffered = pendingSessionUpdates.offer(notification, mode, _meta)
        // A non-bufferable update only gets this far while capturing. One without a replay
        // position is captured here in arrival order.
        if (!buffered && mode == AcpRuntimeFactMode.HISTORY_REPLAY) {
          capturedHistoryReplay += CapturedSessionUpdate(
            update = notification,
            mode = mode,
            carrierMeta = _meta,
          )
        }
        false
      }
    }
    if (enqueueNow) {
      // A terminal tool update expires matching permission requests before the update itself is
      // applied.
      resolvePendingPermissionForTerminalToolUpdate(notification)
      enqueueUpdate(
        update = notification,
        carrierMeta = _meta,
      )
    }
  }

  // Submits the update and suspends until the sink has applied it. Returns false if the sink is
  // closed or applying fails; cancellation propagates. onAvailableCommands runs only after a
  // successful apply.
  private suspend fun enqueueUpdate(
    update: SessionUpdate,
    mode: AcpRuntimeFactMode = AcpRuntimeFactMode.LIVE,
    carrierMeta: JsonElement? = null,
    contextFactory: () -> AcpOperationContext = { runtimeFactSink.operationContext(null) },
  ): Boolean {
    val applied = CompletableDeferred<Unit>()
    if (!enqueue(
        AcpSessionRuntimeFact.SessionUpdateReceived(
          update = update,
          mode = mode,
          carrierMeta = carrierMeta,
        ),
        acknowledgement = applied,
        contextFactory = contextFactory,
      )
    ) {
      return false
    }
    try {
      applied.await()
    } catch (throwable: CancellationException) {
      throw throwable
    } catch (throwable: Throwable) {
      LOG.warn("[$threadId] failed to ingest ACP session update: ${update.javaClass.simpleName}", throwable)
      return false
    }
    if (update is SessionUpdate.AvailableCommandsUpdate) {
      onAvailableCommands(update.availableCommands)
    }
    return true
  }

  // A ToolCall or ToolCallUpdate whose status is COMPLETED or FAILED expires every pending
  // permission request for that tool call id. Other updates change nothing.
  private fun resolvePendingPermissionForTerminalToolUpdate(notification: SessionUpdate) {
    val toolCallId = when (notification) {
      is SessionUpdate.ToolCall -> notification.toolCallId.value.takeIf { notification.status.isTerminalToolStatus() }
      is SessionUpdate.ToolCallUpdate -> notification.toolCallId.value.takeIf { notification.status.isTerminalToolStatus() }
      else -> null
    } ?: return
    // filter makes a list first, so expiring does not run over the live map view.
    pendingPermissionRequests.values
      .filter { it.toolCallId == toolCallId }
      .forEach { pending ->
        expirePendingPermissionRequest(pending, "Tool call finished before user decision")
      }
  }

  // Returns false only when the sink reports it is closed. On acceptance, the sink's completion is
  // forwarded to acknowledgement, which may happen synchronously if that completion is already
  // done.
  private fun enqueue(
    event: AcpSessionRuntimeFact,
    acknowledgement: CompletableDeferred<Unit>? = null,
    contextFactory: () -> AcpOperationContext = { runtimeFactSink.operationContext(null) },
  ): Boolean {
    // Only the legacy sink is given a context, built from contextFactory at submission time. Other
    // sinks never call the factory.
    val submission = when (runtimeFactSink) {
      is LegacyAcpRuntimeFactSink -> runtimeFactSink.submit(contextFactory(), event)
      else -> runtimeFactSink.submit(event)
    }
    return when (submission) {
      is AcpRuntimeFactSubmission.Accepted -> {
        submission.completion.invokeOnCompletion { failure ->
          if (failure == null) acknowledgement?.complete(Unit) else acknowledgement?.completeExceptionally(failure)
        }
        true
      }
      AcpRuntimeFactSubmission.Closed -> false
    }
  }

  // Interaction events always use interactionOperationContext, not the sink's default context.
  private fun enqueue(submission: CanonicalIngressSubmission): Boolean =
    enqueue(
      event = submission.event,
      acknowledgement = submission.acknowledgement,
      contextFactory = interactionOperationContext,
    )

  // Registers onPersisted and onPersistenceFailure on the acknowledgement before it is submitted,
  // so one of them runs exactly once when the sink's completion finishes. When done is given, that
  // deferred doubles as the acknowledgement.
  private fun canonicalEvent(
    source: EventSource,
    type: SessionEventType,
    payload: JsonObject,
    onPersisted: () -> Unit = {},
    onPersistenceFailure: (Throwable) -> Unit = {},
    done: CompletableDeferred<Unit>? = null,
  ): CanonicalIngressSubmission {
    val acknowledgement = done ?: CompletableDeferred()
    acknowledgement.invokeOnCompletion { failure ->
      if (failure == null) onPersisted() else onPersistenceFailure(failure)
    }
    return CanonicalIngressSubmission(
      event = AcpSessionRuntimeFact.InteractionStateChanged(
        source = source,
        type = type,
        payload = payload,
      ),
      acknowledgement = acknowledgement,
    )
  }

  // Only these three kinds can wait in PendingSessionUpdates before enabling, and they bypass
  // live-update deferral.
  private fun SessionUpdate.canBeBufferedBeforeSessionUpdatesEnabled(): Boolean =
    this is SessionUpdate.AvailableCommandsUpdate ||
      this is SessionUpdate.ConfigOptionUpdate ||
      this is SessionUpdate.SessionInfoUpdate

  // A null status counts as not terminal.
  private fun ToolCallStatus?.isTerminalToolStatus(): Boolean =
    this == ToolCallStatus.FAILED || this == ToolCallStatus.COMPLETED

  // Keeps only the latest update of each bufferable kind until it is drained.
  private class PendingSessionUpdates {
    /**
     * One slot per bufferable kind. A newer update of the same kind overwrites the older one.
     */
    private var availableCommands: CapturedSessionUpdate? = null
    private var configOptions: CapturedSessionUpdate? = null
    private var sessionInfo: CapturedSessionUpdate? = null

    /**
     * Returns false, storing nothing, for any kind other than the three bufferable ones.
     */
    fun offer(
      update: SessionUpdate,
      mode: AcpRuntimeFactMode,
      carrierMeta: JsonElement?,
    ): Boolean {
      val pending = CapturedSessionUpdate(update = update, mode = mode, carrierMeta = carrierMeta)
      when (update) {
        is SessionUpdate.AvailableCommandsUpdate -> availableCommands = pending
        is SessionUpdate.ConfigOptionUpdate -> configOptions = pending
        is SessionUpdate.SessionInfoUpdate -> sessionInfo = pending
        else -> return false
      }
      return true
    }

    /**
     * Returns the available commands, config options and session info updates in that fixed order,
     * whatever order they arrived in, then empties every slot.
     */
    fun drain(): List<CapturedSessionUpdate> =
      listOfNotNull(availableCommands, configOptions, sessionInfo)
        .also {
          availableCommands = null
          configOptions = null
          sessionInfo = null
        }
  }

  // Pairs an interaction event with the deferred whose completion triggers its persisted or
  // failure callbacks.
  private data class CanonicalIngressSubmission(
    val event: AcpSessionRuntimeFact.InteractionStateChanged,
    val acknowledgement: CompletableDeferred<Unit>,
  )

  private companion object {
    private val LOG = logger<AcpClientOperations>()
  }
}
