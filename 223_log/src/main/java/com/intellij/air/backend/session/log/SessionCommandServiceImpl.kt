/*
 * Turns a prompt or a stop request for one session into a call on that session's runtime adapter
 * and reports the result as an outcome value instead of throwing. Both paths find the adapter
 * through the launch target in the session's projection and hand the real work to the
 * `SessionPromptPreferenceCoordinator` service. A prompt passes through ordered checks first, then
 * has its durable items built on the IO dispatcher and open documents saved. Only after the
 * coordinator accepts it are the prepared session published and any retry event recorded. A stop
 * re-reads the projection after pending appends to report whether the turn ended.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapter
import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapters
import com.intellij.air.backend.session.api.AgentSessionRuntimeRetention
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.prompt.SessionOriginClient
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.events.EventSource
import com.intellij.air.shared.session.events.SessionFailureEventCodec
import com.intellij.air.shared.session.events.SessionPromptRetryRequestUpdated
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SessionCommandServiceImpl : SessionCommandService {
  override suspend fun sendPrompt(ref: SessionRef, command: SessionPromptCommand): SessionPromptOutcome =
    send(ref, command)

  /**
   * `cancelled` is false whenever no adapter resolves, because the `&&` skips the coordinator
   * call.
   */
  override suspend fun cancel(ref: SessionRef, originClient: SessionOriginClient?): SessionCancelOutcome {
    val adapter = resolveAdapter(ref, "cancel", projection(ref))
    val cancelled = adapter != null &&
        ApplicationManager.getApplication().serviceAsync<SessionPromptPreferenceCoordinator>()
          .cancelPrompt(ref, adapter, originClient)
    // Waits for the session's pending appends before the projection is read again.
    ref.projectionStore.awaitAppended(ref.sessionId)
    // `turnEnded` comes from the projection read after the wait, so it can be true even when
    // `cancelled` is false, for example when no turn was active.
    val outcome = SessionCancelOutcome(cancelled, !projection(ref).thread.status.hasActivePromptTurn())
    if (!outcome.turnEnded) LOG.warn("[$ref] a Stop found no turn that a runtime cancels")
    return outcome
  }

  /**
   * The order of checks sets which refusal is reported: missing content comes first, then a
   * missing adapter, then a turn that cannot start, then a runtime that is not ready.
   */
  private suspend fun send(ref: SessionRef, command: SessionPromptCommand): SessionPromptOutcome {
    val request = command.request
    if (!request.hasContentToSend) return refused(ref, SessionPromptRefusal.NO_CONTENT)
    val projection = projection(ref)
    val adapter = resolveAdapter(ref, "prompt", projection) ?: return refused(ref, SessionPromptRefusal.NO_RUNTIME)
    if (!canStartSessionPromptTurn(projection.thread.runtimeKind, projection.canStartPromptTurn())) {
      return refused(ref, SessionPromptRefusal.TURN_NOT_STARTABLE, promptRejectionDetails(ref, projection, adapter))
    }
    // A command with `withoutSurface` set skips the readiness check but still passes the turn
    // check above.
    if (!command.withoutSurface && !adapter.acceptsPrompt(ref)) {
      return refused(ref, SessionPromptRefusal.RUNTIME_NOT_READY, promptRejectionDetails(ref, projection, adapter))
    }

    // Builds the durable items on `Dispatchers.IO`.
    val dispatched = request.copy(durableItems = withContext(Dispatchers.IO) { durableItems(ref, request) })
    // Runs after the durable items are built and before the coordinator gets the prompt.
    saveDocumentsBeforeAgentContinues(ref, request.originClient)

    val result = ApplicationManager.getApplication().serviceAsync<SessionPromptPreferenceCoordinator>()
      .sendPrompt(ref, adapter, dispatched, command.preferenceUpdates, command.withoutSurface)
    // A refusal from the coordinator is logged without the details the earlier refusals carry.
    if (!result.accepted) return refused(ref, SessionPromptRefusal.RUNTIME_REFUSED)
    // Registers and publishes a prepared session once its first prompt is accepted.
    command.publishPreparedSessionWith?.let { registry ->
      if (registerAndPublishIfPrepared(ref, registry)) {
        LOG.info("[$ref] registered and published the prepared session after its first prompt")
      }
    }
    // The builder receives the request with its durable items, and the recorded event pairs its
    // result with the user message id the coordinator returned.
    command.retryRequest?.let { build ->
      val retry = SessionPromptRetryRequestUpdated(build(dispatched), result.userMessageId)
      ref.sessionLog.recordEvent(
        ref.sessionId, EventSource.User, retry.type,
        SessionFailureEventCodec.encode(retry)
      )
    }
    // A null refusal means the prompt was accepted.
    return SessionPromptOutcome(null, result.userMessageId)
  }

  /**
   * Saves all documents before the agent continues. A prompt from a client away from this IDE skips the save while a
   * modal dialog shows and logs how many documents stay unsaved.
   */
  suspend fun saveDocumentsBeforeAgentContinues(ref: SessionRef, originClient: SessionOriginClient?) {
    // A null `originClient` counts as local, so all documents are saved.
    if (originClient?.isAwayFromThisIde != true) {
      saveAllDocumentsBeforeAgentContinues()
    } else {
      val unsaved = saveAllDocumentsBeforeAgentContinuesUnlessModalDialogShows()
      if (unsaved > 0) LOG.warn("[$ref] a modal dialog shows, so the input goes to the runtime with $unsaved unsaved documents")
    }
  }

  private fun refused(ref: SessionRef, refusal: SessionPromptRefusal, details: String? = null): SessionPromptOutcome {
    // For example, a call with no details logs "a prompt is refused: NO_CONTENT", while details
    // are appended after a comma.
    LOG.warn("[$ref] a prompt is refused: $refusal${details?.let { ", $it" } ?: ""}")
    return SessionPromptOutcome(refusal = refusal)
  }

  /**
   * Calls `handles` and `acceptsPrompt` again, so the logged values show the adapter's state at
   * logging time and not at check time.
   */
  private fun promptRejectionDetails(
    ref: SessionRef,
    projection: SessionProjection,
    adapter: AgentSessionRuntimeAdapter,
  ): String = "status=${projection.thread.status}, runtimeKind=${projection.thread.runtimeKind}, " +
      "canStartPromptTurn=${projection.canStartPromptTurn()}, " +
      "isPresented=${AgentSessionRuntimeRetention.getInstance().isPresented(ref)}, " +
      "adapter=${adapter.javaClass.name}, adapterHandles=${adapter.handles(ref)}, adapterAcceptsPrompt=${adapter.acceptsPrompt(ref)}"

  /** Resolves the runtime adapter for the session's persisted launch target, or logs why there is none. */
  private fun resolveAdapter(ref: SessionRef, operation: String, projection: SessionProjection): AgentSessionRuntimeAdapter? {
    // A missing runtime binding and a binding without a launch target both end here as null.
    val target = projection.runtimeBinding?.launchTargetId
    if (target == null) {
      LOG.warn("[$ref] a $operation has no persisted launch target")
      return null
    }
    // A null result is logged and returned, so every caller must handle a missing adapter.
    val adapter = AgentSessionRuntimeAdapters.resolvedOrNull(target)
    if (adapter == null) LOG.warn("[$ref] a $operation has no single runtime adapter for target $target")
    return adapter
  }

  private companion object {
    private val LOG = logger<SessionCommandServiceImpl>()
  }
}
