/*
 * Serves the thread GUI's requests against a backend session: reading recorded output, sending or
 * retrying prompts, recording two telemetry events and editing the follow-up queue. Each public
 * entry first resolves the GUI ref through sessionRefOrNull and, when no session is found, returns
 * a negative or empty result instead of throwing. Fresh prompts and retries both end in the
 * private sendPrompt. It checks prepared-session ownership, then whether a failure action is still
 * active (retries only), then resolves the request against the projection's available commands
 * before handing a SessionPromptCommand to SessionCommandService. That command stores an encoding
 * of the original request, which retrySessionFailure later decodes from a failure event to replay
 * it.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.SessionCommandService
import com.intellij.air.backend.session.log.SessionPromptCommand
import com.intellij.air.backend.session.log.sessionId
import com.intellij.air.backend.session.log.sessionProjection
import com.intellij.air.backend.session.runtime.service.PreparedSessionOwnership
import com.intellij.air.backend.session.runtime.statistics.AgentMessageAction
import com.intellij.air.backend.session.runtime.statistics.AgentRuntimeTelemetry
import com.intellij.air.shared.session.SessionPromptPreferenceUpdate
import com.intellij.air.shared.session.events.decodeStoredPromptRequest
import com.intellij.air.shared.session.events.encodeStoredPromptRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiApi
import com.intellij.air.shared.session.view.gui.ThreadGuiEnqueueFollowUpRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueMutationResult
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueSnapshot
import com.intellij.air.shared.session.view.gui.ThreadGuiMergeFollowUpsRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiOutputRef
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptContextItem
import com.intellij.air.shared.session.view.gui.ThreadGuiReadOutputRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiReadOutputResult
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.air.shared.session.view.gui.ThreadGuiRemoveFollowUpRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiReorderFollowUpsRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiSendFollowUpNowRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptResult
import com.intellij.air.shared.session.view.gui.ThreadGuiSetFollowUpPauseAfterRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiSetFollowUpQueuePausedRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiUpdateFollowUpRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonObject

/**
 * Keeps no mutable state of its own; the thread lookup serves output reads and the identity
 * registry is passed into every prompt command.
 */
class BackendThreadGuiApi(
  private val sessionThreadLookup: SessionTypedThreadLookupService,
  private val sessionIdentityRegistry: SessionIdentityRegistryService,
) : ThreadGuiApi {
  /**
   * Fails soft with two statuses: NOT_FOUND when the ref maps to no session, and
   * MISSING_RECORDED_TOKEN when the output ref carries no output event id. Both replies echo the
   * binding derived from outputRef, so the GUI can match them to its request.
   */
  override suspend fun readOutput(
    ref: ThreadGuiRef,
    outputRef: ThreadGuiOutputRef,
    request: ThreadGuiReadOutputRequest,
  ): ThreadGuiReadOutputResult = withContext(Dispatchers.IO) {
    val session = sessionRefOrNull(ref) ?: return@withContext ThreadGuiReadOutputResult(
      binding = outputRef.toSessionThreadBinding(),
      status = SessionThreadOutputLoadStatus.NOT_FOUND,
      displayContent = "thread session not found",
    )
    val outputEventId = outputRef.lookupKey().outputEventId
      ?: return@withContext ThreadGuiReadOutputResult(
        binding = outputRef.toSessionThreadBinding(),
        status = SessionThreadOutputLoadStatus.MISSING_RECORDED_TOKEN,
        displayContent = "output token not found",
      )
    // The thread id is the ref's own session id, and maxOutputChars is forwarded unchanged, so any
    // truncation is decided by the lookup service rather than here.
    val result = sessionThreadLookup.resolve(
      SessionThreadReadRequest(
        session = session,
        threadId = ref.sessionId(),
        outputEventId = outputEventId,
        maxOutputChars = request.maxOutputChars,
      ),
    )
    // Copies the lookup result field by field; unlike the early returns, the binding here comes
    // from the lookup result, not from outputRef.
    ThreadGuiReadOutputResult(
      binding = result.binding,
      status = result.status,
      displayContent = result.displayContent,
      affectedRelativePaths = result.affectedRelativePaths,
      diagnostic = result.diagnostic,
    )
  }

  /**
   * Plain GUI prompts pass no preference updates and no expected failure, so only the ownership
   * check and prompt resolution can reject them.
   */
  override suspend fun sendPrompt(
    ref: ThreadGuiRef,
    request: ThreadGuiSendPromptRequest,
  ): ThreadGuiSendPromptResult = withContext(Dispatchers.IO) {
    val session = sessionRefOrNull(ref)
      ?: run {
        // The ref's session id is logged because no session ref exists to read an id from.
        LOG.warn("[${ref.sessionId()}] Thread GUI prompt failed: session not found")
        return@withContext ThreadGuiSendPromptResult(false)
      }
    sendPrompt(session = session, ref = ref, request = request, preferenceUpdates = emptyList())
  }

  /**
   * Replays a failed prompt identified by failure event id and revision. The payload is taken from
   * the projection's failure action event for actionId "retry", and any null along the chain ends
   * in one warning and a false result.
   */
  override suspend fun retrySessionFailure(
    ref: ThreadGuiRef,
    id: String,
    revision: Long,
  ): ThreadGuiSendPromptResult = withContext(Dispatchers.IO) {
    val session = sessionRefOrNull(ref)
      ?: run {
        LOG.warn("[${ref.sessionId()}] typed retry failed: session not found")
        return@withContext ThreadGuiSendPromptResult(false)
      }
    // This projection is used only to recover the payload; sendPrompt reads the projection again
    // and rechecks the failure action, so a retry whose failure was meanwhile resolved is refused
    // there.
    val projection = session.sessionProjection.projection(ref.sessionId())
    val retryRequest = projection
      .sessionFailureActionEvent(
        failureEventId = id,
        failureRevision = revision,
        actionId = "retry",
        enabledOverride = false,
        disabledReasonOverride = null,
      )
      ?.followUpRequestOrNull
      ?.toRetryPromptRequest()
      ?: run {
        LOG.warn("[${ref.sessionId()}] typed retry payload not decodable")
        return@withContext ThreadGuiSendPromptResult(false)
      }
    // With expectedFailure = id to revision, for example ("f1", 7), sendPrompt proceeds only if
    // failure f1 at revision 7 still offers an active retry.
    sendPrompt(
      session = session,
      ref = ref,
      request = retryRequest,
      preferenceUpdates = emptyList(),
      expectedFailure = id to revision,
    )
  }

  /**
   * Turns a decoding error into null, so the caller reports the payload as not decodable; only
   * SerializationException is caught, and any other exception propagates. The serializers must
   * match those used by the encoding callback in sendPrompt for the round trip to work.
   */
  private fun JsonObject.toRetryPromptRequest(): ThreadGuiSendPromptRequest? =
    try {
      RETRY_REQUEST_JSON.decodeStoredPromptRequest(
        ThreadGuiSendPromptRequest.serializer(),
        ThreadGuiPromptContextItem.serializer(),
        this,
      )
    }
    catch (e: SerializationException) {
      LOG.warn("the stored retry prompt does not decode", e)
      null
    }

  /**
   * The checks run in a fixed order: ownership, then failure freshness, then prompt resolution.
   * The first check that fails returns false without sending anything.
   */
  private suspend fun sendPrompt(
    session: SessionRef,
    ref: ThreadGuiRef,
    request: ThreadGuiSendPromptRequest,
    preferenceUpdates: List<SessionPromptPreferenceUpdate>,
    expectedFailure: Pair<String, Long>? = null,
    redeliveredMessageId: String? = null,
  ): ThreadGuiSendPromptResult {
    if (!PreparedSessionOwnership.getInstance().acceptsPrompt(session)) {
      return ThreadGuiSendPromptResult(false)
    }
    val threadSessionId = ref.sessionId()
    val projection = session.sessionProjection.projection(threadSessionId)
    // A retry goes ahead only while the failure action it was made for is still active.
    if (
      expectedFailure != null &&
      !projection.hasActiveSessionFailureAction(
        expectedFailure.first,
        expectedFailure.second,
        "retry",
      )
    ) {
      LOG.warn("[$threadSessionId] typed session failure retry is no longer active: failureId=${expectedFailure.first}")
      return ThreadGuiSendPromptResult(false)
    }
    // Commands come from the same projection read above, so resolution sees the thread's current
    // command set.
    val commands = projection.availableCommands
    // Blocked returns false without contacting the command service; Ready carries the request that
    // is actually dispatched, which may differ from the incoming one.
    when (val resolution = request.resolvePrompt(commands, preferenceUpdates, redeliveredMessageId)) {
      is PromptResolution.Blocked -> return ThreadGuiSendPromptResult(false)
      is PromptResolution.Ready -> {
        // The callback encodes the incoming request, not resolution.request, together with the
        // dispatched value, so a later retry replays what the GUI originally sent.
        val result = SessionCommandService.getInstance().sendPrompt(
          session,
          SessionPromptCommand(
            resolution.request,
            preferenceUpdates,
            sessionIdentityRegistry = sessionIdentityRegistry,
          ) { dispatched ->
            RETRY_REQUEST_JSON.encodeStoredPromptRequest(
              ThreadGuiSendPromptRequest.serializer(),
              ThreadGuiPromptContextItem.serializer(),
              request,
              dispatched,
            )
          },
        )
        // The result reports only whether the command service accepted the prompt.
        return ThreadGuiSendPromptResult(result.accepted)
      }
    }
  }

  /**
   * A missing session yields an empty snapshot rather than an error. The snapshot is read from the
   * runtime state keyed by session.sessionId, not ref.sessionId().
   */
  override suspend fun getFollowUpQueue(ref: ThreadGuiRef): ThreadGuiFollowUpQueueSnapshot = withContext(Dispatchers.IO) {
    val session = sessionRefOrNull(ref) ?: return@withContext ThreadGuiFollowUpQueueSnapshot()
    session.sessionProjection.runtimeState(session.sessionId).followUpOutbox.toThreadGuiFollowUpQueueSnapshot()
  }

  /**
   * Read-only projections never emit this event, and neither do sessions without a telemetry id.
   */
  override suspend fun recordFollowUpNewChatRequested(ref: ThreadGuiRef, queueItemId: String) {
    if (ref.isReadOnlyProjection()) {
      return
    }
    val session = sessionRefOrNull(ref) ?: return
    val projection = session.sessionProjection.runtimeState(session.sessionId)
    val outbox = projection.followUpOutbox
    // Only items still queued or already tombstoned in the outbox are reported.
    if (outbox.items.none { it.id == queueItemId } && outbox.tombstones.none { it.itemId == queueItemId }) {
      return
    }
    // A session without a telemetry id ends here silently, even when the item was found.
    val sessionId = projection.telemetryId ?: return
    AgentRuntimeTelemetry.getInstance().logMessage(
      AgentMessageAction.NEW_CHAT_REQUESTED,
      sessionId,
      queueItemId,
      projection.telemetryAgentId,
    )
  }

  /**
   * Uses the same read-only and telemetry-id guards but no queue membership check; messageType is
   * logged as given.
   */
  override suspend fun recordCloudRunOnboardingLinkClicked(ref: ThreadGuiRef, messageType: String) {
    if (ref.isReadOnlyProjection()) {
      return
    }
    val session = sessionRefOrNull(ref) ?: return
    val sessionId = session.sessionProjection.runtimeState(session.sessionId).telemetryId ?: return
    AgentRuntimeTelemetry.getInstance().logThreadCloudOnboardingMessageLinkClicked(sessionId, messageType)
  }

  /**
   * Enqueue and update go through mutateQueueWithPrompt with the nested prompt request; the
   * session lambda parameter goes unused in every mutation here.
   */
  override suspend fun enqueueFollowUp(
    ref: ThreadGuiRef,
    request: ThreadGuiEnqueueFollowUpRequest,
  ): ThreadGuiFollowUpQueueMutationResult =
    mutateQueueWithPrompt(ref, request.request) { session, outbox, prompt ->
      outbox.enqueue(request, prompt)
    }

  override suspend fun updateFollowUp(
    ref: ThreadGuiRef,
    request: ThreadGuiUpdateFollowUpRequest,
  ): ThreadGuiFollowUpQueueMutationResult =
    mutateQueueWithPrompt(ref, request.request) { session, outbox, prompt ->
      outbox.update(request, prompt)
    }

  /**
   * The remaining mutations use mutateQueue and take no prompt.
   */
  override suspend fun removeFollowUp(
    ref: ThreadGuiRef,
    request: ThreadGuiRemoveFollowUpRequest,
  ): ThreadGuiFollowUpQueueMutationResult =
    mutateQueue(ref) { session, outbox ->
      outbox.remove(request)
    }

  override suspend fun reorderFollowUps(
    ref: ThreadGuiRef,
    request: ThreadGuiReorderFollowUpsRequest,
  ): ThreadGuiFollowUpQueueMutationResult =
    mutateQueue(ref) { session, outbox ->
      outbox.reorder(request)
    }

  /**
   * Merge is the only outbox operation here that also receives the thread's session id.
   */
  override suspend fun mergeFollowUps(
    ref: ThreadGuiRef,
    request: ThreadGuiMergeFollowUpsRequest,
  ): ThreadGuiFollowUpQueueMutationResult =
    mutateQueue(ref) { session, outbox ->
      outbox.merge(request, ref.sessionId())
    }

  override suspend fun setFollowUpQueuePaused(
    ref: ThreadGuiRef,
    request: ThreadGuiSetFollowUpQueuePausedRequest,
  ): ThreadGuiFollowUpQueueMutationResult =
    mutateQueue(ref) { session, outbox ->
      outbox.setPaused(request)
    }

  override suspend fun setFollowUpPauseAfter(
    ref: ThreadGuiRef,
    request: ThreadGuiSetFollowUpPauseAfterRequest,
  ): ThreadGuiFollowUpQueueMutationResult =
    mutateQueue(ref) { session, outbox ->
      outbox.setPauseAfter(request)
    }

  /**
   * Only changes the outbox through mutateQueue; this method does not call sendPrompt itself.
   */
  override suspend fun sendFollowUpNow(
    ref: ThreadGuiRef,
    request: ThreadGuiSendFollowUpNowRequest,
  ): ThreadGuiFollowUpQueueMutationResult =
    mutateQueue(ref) { session, outbox ->
      outbox.sendNow(request)
    }
}
