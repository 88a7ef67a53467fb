/*
 * Carries out the phone's session actions on the host by handing each one to a collaborator.
 * Creation and drafts go to the launcher; archive, reopen, read marks and renames go to their
 * helpers. Prompts and cancellations go through SessionCommandService. Reconnect, approvals,
 * elicitations and async-task stops go to a runtime adapter, which is looked up again on every
 * call from the launch target recorded in the session projection. Pending-message edits pass
 * through the shared DeviceFollowUps, and reopen and mark-done wait, under a timeout, until the
 * session list shows the new state.
 */
package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpDraftDisposal
import com.intellij.air.backend.mobile.ahp.AirAhpPendingWrite
import com.intellij.air.backend.mobile.ahp.AirAhpRefusal
import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapter
import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapters
import com.intellij.air.backend.session.api.SessionElicitationResponse
import com.intellij.air.backend.session.api.SessionPromptAction
import com.intellij.air.backend.session.api.SessionPromptAdmissionResult
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.launch.AgentThreadMobileAgentOffer
import com.intellij.air.backend.session.log.SessionCommandService
import com.intellij.air.backend.session.log.SessionProjectionAccess
import com.intellij.air.backend.session.log.SessionPromptCommand
import com.intellij.air.backend.session.log.SessionPromptPreferenceCoordinator
import com.intellij.air.backend.session.log.sessionId
import com.intellij.air.backend.session.view.gui.DeviceAttachmentNotCopied
import com.intellij.air.backend.session.view.gui.DeviceFollowUps
import com.intellij.air.shared.prompt.AgentPromptSubmittedContextItem
import com.intellij.air.shared.prompt.SessionOriginClient
import com.intellij.air.shared.session.SessionPromptPreferenceUpdate
import com.intellij.air.shared.session.events.SessionPromptRequest
import com.intellij.air.shared.session.events.toSessionPromptContextItem
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.Logger
import com.microsoft.agenthostprotocol.generated.PendingMessageKind
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration

/**
 * The phone-facing [AirMobileSessionActions] on the host: sends follow up
 * prompts and cancellations through [SessionCommandService] and reaches the
 * owning adapter for reconnect, approvals and elicitations.
 */
class AirMobileHostSessionActions(
  private val launcher: AirMobileSessionLauncher,
  internal val archiver: AirMobileSessionArchiver,
  private val reopener: AirMobileSessionReopener,
  private val readMarks: AirMobileSessionReadMarks,
  private val renamer: AirMobileSessionRenamer,
  internal val listedDoneStates: AirMobileListedDoneStates,
  private val agentOffers: () -> List<AgentThreadMobileAgentOffer> = ::defaultAgentOffers,
  private val followUps: DeviceFollowUps = DeviceFollowUps(),
  private val archiveStateTimeout: Duration = ARCHIVE_STATE_TIMEOUT,
) : AirMobileSessionActions {
  /**
   * The injected supplier is called on every request, so the phone gets the offers as they are at
   * that moment rather than a cached list.
   */
  override fun mobileAgentOffers(): List<AgentThreadMobileAgentOffer> = agentOffers()

  override fun mobileAgentOfferUpdates(): Flow<List<AgentThreadMobileAgentOffer>> {
    // The flow is cold: the tracker instance is only fetched when a collector starts, and each
    // collector runs its own collection of the tracker's updates.
    return flow {
      AgentThreadMobileAgentOfferTracker.getInstance().updates.collect { offers -> emit(offers) }
    }
  }

  override suspend fun createSession(
    target: AirMobileProjectTarget,
    requestedAgent: String?,
    draft: Boolean,
  ): AirMobileCreateOutcome {
    // The launcher decides whether the session starts as a draft; no other state here is touched.
    return launcher.createSession(target = target, requestedAgent = requestedAgent, draft = draft)
  }

  override fun disposeDraft(ref: SessionRef, onDisposed: () -> Unit): AirAhpDraftDisposal {
    return launcher.disposeDraft(ref = ref, onDisposed = onDisposed)
  }

  override fun draftPlanOf(ref: SessionRef): Boolean? = launcher.draftPlanOf(ref)

  override fun setDraftPlan(ref: SessionRef, enabled: Boolean): Boolean {
    return launcher.setDraftPlan(ref = ref, enabled = enabled)
  }

  /**
   * Returns false when no adapter can be found, either because no launch target is recorded or
   * because the provider id does not resolve.
   */
  override fun canReconnect(ref: SessionRef): Boolean = adapter(ref)?.canReconnect(ref) ?: false

  override fun connectOnRestore(ref: SessionRef) {
    adapter(ref)?.connectOnRestore(ref)
  }

  /**
   * A runtime counts as live only when the resolved adapter currently handles this ref.
   */
  override fun hasLiveRuntime(ref: SessionRef): Boolean = adapter(ref)?.handles(ref) ?: false

  override suspend fun sendPrompt(
    ref: SessionRef,
    request: SessionPromptRequest,
    attachments: List<AgentPromptSubmittedContextItem>,
  ): SessionPromptAdmissionResult {
    // Mark the request as coming from a phone before it is forwarded anywhere.
    val promptRequest = request.copy(originClient = SessionOriginClient.MOBILE)
    // When the launcher treats this as the session's first prompt, it returns a result, and that
    // result ends the call; the attachments reach it unconverted and the command service is
    // skipped.
    launcher.sendFirstPrompt(ref, promptRequest, attachments)?.let { return it }
    // Not a first prompt: send it as a follow-up with the attachments as context items.
    val commandRequest = promptRequest.copy(contextItems = attachments.map { it.toSessionPromptContextItem() })
    // Preference updates are rebuilt from the original request, which is equivalent here because
    // the copy above changed only the origin client. Only target and requestedValue are carried
    // over.
    val result = SessionCommandService.getInstance().sendPrompt(
      ref = ref,
      command = SessionPromptCommand(
        request = commandRequest,
        preferenceUpdates = request.promptPreferences.map { preference ->
          SessionPromptPreferenceUpdate(target = preference.target, requestedValue = preference.requestedValue)
        },
        true,
      ),
    )
    // The service's accepted flag becomes the phone-facing submitted flag, and the user message id
    // is passed through unchanged.
    return SessionPromptAdmissionResult(submitted = result.accepted, userMessageId = result.userMessageId)
  }

  override suspend fun cancelPrompt(ref: SessionRef): Boolean {
    // Stop the device follow-ups of this session before cancelling its turn.
    followUps.stopped(ref)
    // The boolean comes from the cancel result's cancelled flag, so it reports whether a turn was
    // actually cancelled.
    return SessionCommandService.getInstance().cancel(ref = ref, originClient = SessionOriginClient.MOBILE).cancelled
  }

  override fun hasActiveTurn(ref: SessionRef): Boolean {
    // Read straight from the projection, so this works even when no adapter can be resolved for
    // the session.
    return SessionProjectionAccess.forKey(ref.pathKey)
      .projection(ref.sessionId).thread.status.hasActivePromptTurn()
  }

  override suspend fun reopen(ref: SessionRef): AirAhpPendingWrite {
    // The timeout covers both the reopen and the wait for the list. If the reopen is applied but
    // the list does not show the session as active in time, the phone gets Refused even though the
    // reopen may still take effect, which the message allows for. Non-Applied results return
    // without waiting.
    return withTimeoutOrNull(archiveStateTimeout) {
      val result = reopener.reopen(ref = ref)
      if (result is AirAhpPendingWrite.Applied) {
        // Wait until the session list shows the session as active again.
        listedDoneStates.awaitShown(ref = ref, done = false)
      }
      result
    } ?: AirAhpPendingWrite.Refused("the IDE did not reopen this session in time; it shows as active if it still does")
  }

  override suspend fun markDone(ref: SessionRef): AirAhpPendingWrite {
    return withTimeoutOrNull(archiveStateTimeout) {
      // Archived waits for the list to show the session as done and then reports Applied with an
      // empty projection. A Refused result without a reason gets a generic message.
      when (val result = archiver.archive(ref = ref)) {
        AirMobileArchiveResult.Archived -> {
          listedDoneStates.awaitShown(ref = ref, done = true)
          AirAhpPendingWrite.Applied(projection = emptyList())
        }
        is AirMobileArchiveResult.Refused ->
          AirAhpPendingWrite.Refused(result.reason ?: "the IDE did not mark this session done")
      }
    } ?: AirAhpPendingWrite.Refused("the IDE did not mark this session done in time; it shows as done if it still does")
  }

  override suspend fun setRead(ref: SessionRef, isRead: Boolean): AirAhpPendingWrite {
    return readMarks.setRead(ref = ref, isRead = isRead)
  }

  override suspend fun rename(ref: SessionRef, title: String): AirAhpPendingWrite {
    return renamer.rename(ref = ref, title = title)
  }

  override suspend fun setPreference(ref: SessionRef, update: SessionPromptPreferenceUpdate): Boolean {
    // The coordinator service is obtained asynchronously on each call rather than held in a field.
    return serviceAsync<SessionPromptPreferenceCoordinator>()
      .setPreference(ref = ref, update = update)
  }

  override suspend fun setPendingMessage(
    ref: SessionRef,
    kind: PendingMessageKind,
    pendingId: String,
    request: SessionPromptRequest,
  ): AirAhpPendingWrite {
    return try {
      // An attachment that could not be copied is thrown back to the caller as an AirAhpRefusal,
      // not returned as a Refused pending write.
      pendingWriteOf(kind, followUps.set(ref, kind.toDeviceKind(), pendingId, request))
    }
    catch (notCopied: DeviceAttachmentNotCopied) {
      throw AirAhpRefusal(code = -32603, message = "this host could not keep ${notCopied.title} in the session")
    }
  }

  override suspend fun removePendingMessage(
    ref: SessionRef,
    kind: PendingMessageKind,
    pendingId: String,
  ): AirAhpPendingWrite = pendingWriteOf(kind, followUps.remove(ref, kind.toDeviceKind(), pendingId))

  override suspend fun reorderQueuedMessages(ref: SessionRef, order: List<String>): AirAhpPendingWrite {
    // A reorder always produces a pending write labelled with the QUEUED kind, whatever entries
    // the order names.
    return pendingWriteOf(PendingMessageKind.QUEUED, followUps.reorder(ref, order))
  }

  override suspend fun respondApproval(ref: SessionRef, requestId: String, optionId: String): Boolean {
    // Approvals share the answer path with elicitations and are tagged with the mobile origin.
    return answer(
      ref = ref,
      action = SessionPromptAction.RespondApproval(
        requestId = requestId,
        optionId = optionId,
        originClient = SessionOriginClient.MOBILE,
      ),
    )
  }

  override suspend fun respondElicitation(
    ref: SessionRef,
    requestId: String,
    response: SessionElicitationResponse,
  ): Boolean {
    return answer(
      ref = ref,
      action = SessionPromptAction.RespondElicitation(
        requestId = requestId,
        response = response,
        originClient = SessionOriginClient.MOBILE,
      ),
    )
  }

  /**
   * Answers an approval card or form elicitation from the phone: saves the
   * documents before the agent continues, then hands the action to the
   * adapter that owns the session.
   */
  private suspend fun answer(ref: SessionRef, action: SessionPromptAction.Answer): Boolean {
    // Both checks run before documents are saved, so an answer that no adapter will take saves
    // nothing. Saving comes before the hand-off so the agent continues with saved documents.
    val adapter = adapter(ref) ?: return false
    if (!adapter.handles(ref)) return false
    SessionCommandService.getInstance().saveDocumentsBeforeAgentContinues(ref, action.originClient)
    return adapter.handlePromptAction(ref, action)
  }

  override suspend fun stopAsyncTask(ref: SessionRef, asyncTaskId: String): Boolean {
    // Returns false when the projection has no task with this id, or when the task has no
    // stopTaskId; only otherwise is the adapter asked to stop it.
    val task = SessionProjectionAccess.forKey(ref.pathKey)
      .projection(ref.sessionId).findAsyncTask(asyncTaskId) ?: return false
    if (task.stopTaskId == null) return false
    return adapter(ref)?.stopAsyncTask(ref, asyncTaskId) ?: false
  }

  /**
   * The adapter that owns the session, resolved from the launch target the
   * session recorded in its projection.
   */
  private fun adapter(ref: SessionRef): AgentSessionRuntimeAdapter? {
    // Nothing is cached: the projection is read again each time, so a binding recorded later is
    // picked up on the next call.
    val providerId = SessionProjectionAccess.forKey(ref.pathKey)
      .projection(ref.sessionId).runtimeBinding?.launchTargetId
    if (providerId == null) {
      LOG.warn("[$ref] has no recorded launch target, so no runtime adapter owns it")
      return null
    }
    // This can still return null when the recorded provider id does not resolve to an adapter; in
    // that case no warning is logged.
    return AgentSessionRuntimeAdapters.resolvedOrNull(providerId)
  }

  private companion object {
    private val LOG: Logger = Logger.getInstance(AirMobileHostSessionActions::class.java)
  }
}
