package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpCatalogueRow
import com.intellij.air.backend.mobile.ahp.AirAhpDraftDisposal
import com.intellij.air.backend.mobile.ahp.AirAhpHostSessions
import com.intellij.air.backend.mobile.ahp.AirAhpIssueLinks
import com.intellij.air.backend.mobile.ahp.AirAhpListedOpen
import com.intellij.air.backend.mobile.ahp.AirAhpListedSession
import com.intellij.air.backend.mobile.ahp.AirAhpPendingWrite
import com.intellij.air.backend.mobile.ahp.AirAhpProjectFile
import com.intellij.air.backend.mobile.ahp.AirAhpPromptAdmission
import com.intellij.air.backend.mobile.ahp.AirAhpPromptAttachment
import com.intellij.air.backend.mobile.ahp.AirAhpRefusal
import com.intellij.air.backend.mobile.ahp.AirAhpSendBlocker
import com.intellij.air.backend.mobile.ahp.AirAhpServedSession
import com.intellij.air.backend.mobile.ahp.AirAhpSessionBeforeText
import com.intellij.air.backend.mobile.ahp.AirAhpSessionChanges
import com.intellij.air.backend.mobile.ahp.AirAhpSessionWrites
import com.intellij.air.backend.mobile.ahp.AirAhpStoredCopy
import com.intellij.air.backend.session.api.AgentSessionFacts
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.SessionElicitationResponse
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.SessionPromptAdmissionResult
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.agentSessionIdOrRowId
import com.intellij.air.backend.session.log.SessionPromptAttachments
import com.intellij.air.backend.session.log.SessionStreamUpdate
import com.intellij.air.backend.session.log.sessionId
import com.intellij.air.backend.session.runtime.service.HeadlessChatOpen
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.llm.AirLlmProxyAccessState
import com.intellij.air.shared.session.SessionPromptPreferenceUpdate
import com.intellij.air.shared.session.core.models.SessionBlockingInput
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.events.SessionOutputPage
import com.intellij.air.shared.session.events.SessionOutputReadRequest
import com.intellij.air.shared.session.events.SessionOutputRef
import com.intellij.air.shared.session.events.SessionPromptRequest
import com.intellij.air.shared.session.events.toSessionPromptContextItem
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.runBlockingMaybeCancellable
import com.microsoft.agenthostprotocol.generated.ActionType
import com.microsoft.agenthostprotocol.generated.AgentInfo
import com.microsoft.agenthostprotocol.generated.PendingMessageKind
import java.nio.file.Path
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

/**
 * Serves the host's sessions to the AHP adapter and relays its writes to
 * [AirMobileSessionActions]; the ids that go out on the wire are minted here from the
 * pairing [salt].
 */
class AirMobileAhpHostSessions(
  private val sessions: AirMobileServedSessions,
  private val salt: ByteArray,
  private val projectCatalogue: AirMobileProjectCatalogue,
  private val actions: AirMobileSessionActions = AirMobileRefusingSessionActions,
  private val projectsReopening: () -> Boolean = { false },
  /** Which of [AirMobileAhpHostSessions.goneSinceLastRun]'s thread ids are gone since the last run. */
  private val sessionsGone: (SessionLogPathKey, Collection<String>) -> Set<String> = { pathKey, ids ->
    editorsFramework.local.chores.goneRowIds(pathKey, ids)
  },
  /**
   * Where a device's attachment bytes land before a prompt carries them.
   */
  private val promptAttachments: AirMobilePromptAttachmentStore = AirMobileIdePromptAttachmentStore(projectCatalogue),
  /**
   * Answers which provisioning step a session's launch target still needs before it can run.
   */
  private val provisioning: AirMobileAgentProvisioning = AirMobileAcpAgentProvisioning(),
  private val openAsChat: suspend (AirMobileProjectTarget, AgentThread) -> HeadlessChatOpen = { target, thread ->
    AirMobileChatOpenerHolder.getInstance().openAsChat(target, thread)
  },
  /**
   * Facts about a session's agent, used to present its title; [AgentSessionFacts.NONE] by default.
   */
  private val sessionFacts: (LocalSessionIdentity) -> AgentSessionFacts = { AgentSessionFacts.NONE },
  /**
   * Opens a project in the IDE when a device picks one. `null` falls back to
   * [AirAhpHostSessions.openProject].
   */
  private val projectOpener: AirMobileProjectOpener? = null,
  /** Whether the session's agent and launch target support renaming it. */
  private val offersRename: (AgentId, AgentLaunchTargetId) -> Boolean = { _, _ -> false },
  /**
   * The changes of a session; `null` keeps every session without changes.
   */
  private val sessionChanges: AirMobileSessionChanges? = null,
  /**
   * The cost of a session; `null` keeps every session without a cost.
   */
  private val sessionCosts: AirMobileSessionCosts? = null,
) : AirAhpHostSessions, AirAhpSessionWrites {

  override fun served(): List<AirAhpServedSession> = sessions.exposedSessions()

  override fun compactRow(ref: SessionRef): AirAhpCatalogueRow.Compact? = sessions.compactRow(ref)

  override fun exposureOf(ref: SessionRef): AirAhpServedSession? = sessions.exposureOf(ref)

  override fun listed(): List<AirAhpListedSession> = sessions.listedSessions()

  // A listed session opens only as itself: an open that adopts it under another ref is refused.
  override suspend fun openListed(listed: AirAhpListedSession): AirAhpListedOpen {
    // A listed session opens only when the catalogue snapshot has a target for its project. A
    // missing snapshot refuses the same way.
    val target = projectCatalogue.currentSnapshot()?.targetOf(listed.ref.pathKey)
      ?: return AirAhpListedOpen.Refused("The project of this session is not open in the IDE")
    // AwaitingProvisioning counts as an open. The ref comparison and connectOnRestore below apply
    // to it as well.
    val ref = when (val open = openAsChat(target, listed.row)) {
      is HeadlessChatOpen.Opened -> open.ref
      is HeadlessChatOpen.AwaitingProvisioning -> open.ref
      is HeadlessChatOpen.Refused -> {
        LOG.info("[${listed.ref}] a device could not open the listed session: ${open.sentence}")
        return AirAhpListedOpen.Refused(open.sentence)
      }
    }
    // The open may resolve the row to a different ref. That adopted session is not the one the
    // device listed, so the open is refused and no runtime is restored.
    if (ref != listed.ref) {
      LOG.warn("[${listed.ref}] the open of a listed session adopted it as $ref")
      return AirAhpListedOpen.Refused("Open this session in the IDE first")
    }
    LOG.info("[$ref] a device opened the listed session ${listed.row.agentId.value}:${listed.row.agentSessionIdOrRowId()}")
    // Connects the session's runtime only after the ref has been confirmed as the listed one.
    actions.connectOnRestore(ref)
    return AirAhpListedOpen.Opened(ref)
  }

  override fun projection(ref: SessionRef): SessionProjection = sessions.projection(ref)

  override fun ownedByLiveRuntime(ref: SessionRef): Boolean = sessions.ownedByLiveRuntime(ref)

  override fun observe(ref: SessionRef): Flow<SessionStreamUpdate> = sessions.observe(ref)

  override fun attachmentsDirectoryOf(ref: SessionRef): Path =
    SessionPromptAttachments.getInstance().attachmentsDirectory(ref.pathKey, ref.sessionId)

  override fun resolveFileReference(ref: SessionRef, path: String): String? =
    runBlockingMaybeCancellable {
      AirMobileFileReferences.resolve(ref, path)
    }

  // A host file is read relative to the projects of the served sessions.
  override fun readHostFile(path: String, maxBytes: Int, anywhere: Boolean): AirAhpProjectFile {
    // The LinkedHashSet drops duplicate project paths when several sessions share a project, and
    // keeps the order of the served sessions.
    val projectDirectories = served().mapTo(LinkedHashSet()) { it.ref.pathKey.projectPath }
    // Blocks the calling thread while the file is read.
    return runBlockingMaybeCancellable {
      AirMobileHostFiles.read(path, projectDirectories, maxBytes, anywhere)
    }
  }

  override fun issueLinksOf(ref: SessionRef): AirAhpIssueLinks = AirMobileIssueLinks(ref.pathKey.projectPath)

  override fun readOutput(
    ref: SessionRef,
    chains: List<SessionOutputRef>,
    request: SessionOutputReadRequest,
  ): SessionOutputPage? = sessions.readOutput(ref, chains, request)

  // The wire ids are minted from the pairing salt together with the ref, and for chats also the
  // agent key or async task id.
  override fun mintUuid(ref: SessionRef): String = AirMobileExposedSessionId.of(salt, ref).value

  override fun mintChatUuid(ref: SessionRef): String = AirMobileExposedChatId.of(salt, ref).value

  override fun mintSubagentChatUuid(ref: SessionRef, agentKey: String): String =
    AirMobileExposedChatId.ofSubagent(salt, ref, agentKey).value

  override fun mintAsyncTaskUuid(ref: SessionRef, asyncTaskId: String): String =
    AirMobileExposedAsyncTaskId.of(salt, ref, asyncTaskId).value

  // The live project snapshot is read per call; this object holds no project state.
  override fun projectIdOf(ref: SessionRef): String? {
    val target = projectCatalogue.currentSnapshot()?.targetOf(ref.pathKey) ?: return null
    // Returns null both when the project is not in the snapshot and when its target has no wire
    // form.
    return target.wire?.projectId
  }

  // A missing catalogue snapshot means the projects are still opening, whatever projectsReopening
  // answers.
  override fun projectsOpening(): Boolean = projectCatalogue.currentSnapshot() == null || projectsReopening()

  override fun goneSinceLastRun(pathKey: SessionLogPathKey, threadIds: Collection<String>): Set<String> =
    sessionsGone(pathKey, threadIds)

  // The wired opener opens the project; without one the interface default answers.
  override suspend fun openProject(projectId: String) {
    val opener = projectOpener
    // The opener is read once into a local, so the null check and the call use the same value.
    if (opener != null) opener.open(projectId) else super.openProject(projectId)
  }

  override fun projectNameOf(ref: SessionRef): String? {
    val target = projectCatalogue.currentSnapshot()?.targetOf(ref.pathKey) ?: return null
    return target.wire?.displayName
  }

  override fun unreadOf(refs: Collection<SessionRef>): Set<SessionRef> = sessions.unreadOf(refs)

  override fun presentedTitleOf(ref: SessionRef, title: String): String {
    // With the default facts, the title is presented through AgentSessionFacts.NONE.
    return sessionFacts(ref.localIdentity).presentedTitle(title)
  }

  override fun sessionChangesOf(ref: SessionRef): AirAhpSessionChanges? =
    sessionChanges?.changesOf(ref)

  override suspend fun textBeforeSessionChanges(ref: SessionRef, path: String): AirAhpSessionBeforeText {
    // Without a changes source, and when the source has no text for the path, the answer is
    // Missing.
    val changes = sessionChanges ?: return AirAhpSessionBeforeText.Missing
    return changes.textBefore(ref, path) ?: AirAhpSessionBeforeText.Missing
  }

  override fun sessionCostOf(ref: SessionRef): Double? = sessionCosts?.costOf(ref)

  override fun followed(refs: Set<SessionRef>) {
    // Does nothing when no changes source is wired.
    sessionChanges?.hold(refs)
  }

  // Renaming is forbidden unless the session's agent and launch target offer it.
  override fun forbiddenActions(ref: SessionRef, projection: SessionProjection): Set<String> {
    // An agent id that does not parse, or a binding without a launch target, forbids renaming just
    // as a refusal from offersRename does.
    val agentId = projection.runtimeBinding?.agentId?.let { AgentId.fromOrNull(it) }
    val launchTargetId = projection.runtimeBinding?.launchTargetId
    val renames = agentId != null && launchTargetId != null &&
      offersRename(agentId, launchTargetId)
    // Every other action stays allowed; only the title change can be forbidden here.
    return if (renames) emptySet() else RENAME_FORBIDDEN
  }

  override suspend fun createThread(projectId: String, provider: String?, draft: Boolean): SessionRef {
    val target = projectCatalogue.currentSnapshot()?.resolve(projectId)
      ?: throw AirAhpRefusal(-32008, "no project matches the requested project id")
    // A null provider passes no agent id, so the host's default agent is asked for. A host without
    // one answers NoDefault.
    val agentId = provider?.let {
      AgentId.fromOrNull(it)
        ?: throw AirAhpRefusal(-32002, "This host cannot start the agent $it")
    }
    // The refusal codes follow the outcome: -32008 for the project, -32002 for the agent, -32603
    // when the launch fails or provisioning is missing, and -32009 for a blocker. -32009 is the
    // same code prompt refusals use.
    return when (val outcome = actions.createSession(target, agentId, draft)) {
      is AirMobileCreateOutcome.Created -> outcome.ref
      is AirMobileCreateOutcome.UnknownAgent ->
        throw AirAhpRefusal(-32002, "This host cannot start the agent ${outcome.agentId}")
      AirMobileCreateOutcome.NoDefault ->
        throw AirAhpRefusal(-32002, "This host has no agent to start")
      AirMobileCreateOutcome.LaunchFailed -> {
        LOG.warn("AHP createSession: the launch failed for project ${target.wire!!.projectId}")
        throw AirAhpRefusal(-32603, "The agent did not start")
      }
      is AirMobileCreateOutcome.AgentNotProvisioned ->
        throw AirAhpRefusal(-32603, outcome.reason)
      is AirMobileCreateOutcome.Blocked -> throw AirAhpRefusal(-32009, outcome.blocker.sentence)
      // The project resolved above is no longer available.
      AirMobileCreateOutcome.ProjectUnavailable ->
        throw AirAhpRefusal(-32008, "the requested project is no longer available")
    }
  }

  override suspend fun sendPrompt(
    ref: SessionRef,
    request: SessionPromptRequest,
    attachments: List<AirAhpPromptAttachment>,
  ): AirAhpPromptAdmission {
    // A blocked session refuses the prompt before anything is sent or stored.
    refuseWhileBlocked(ref)
    // Without attachments nothing is stored, and an accepted admission carries no copies.
    if (attachments.isEmpty()) {
      val admission = actions.sendPrompt(ref, request)
      return if (admission.accepted) accepted(admission, emptyList())
      else refused(ref)
    }
    // The attachments are stored before the send so their context items can travel with the
    // prompt. A refused admission releases them again.
    val stored = promptAttachments.store(ref, attachments)
    val admission = actions.sendPrompt(ref, request, stored.items)
    return if (admission.accepted) accepted(admission, copiesOf(ref, attachments, stored))
    else {
      stored.release()
      refused(ref)
    }
  }

  /**
   * The admission with its stored copies: recorded under the user-message id when one was
   * minted, otherwise recorded later.
   */
  private fun accepted(admission: SessionPromptAdmissionResult, copies: List<AirAhpStoredCopy>): AirAhpPromptAdmission {
    // Without a minted user-message id the copies are returned as RecordedLater rather than
    // dropped.
    val userMessageId = admission.userMessageId ?: return AirAhpPromptAdmission.RecordedLater(copies)
    return AirAhpPromptAdmission.Recorded(userMessageId, copies)
  }

  /** Throws the standing blocker's refusal before [AirMobileSessionActions.sendPrompt]. */
  private fun refuseWhileBlocked(ref: SessionRef) {
    // Reading the runtime state can fail. Control-flow exceptions such as cancellation are
    // rethrown; any other failure is logged and lets the prompt go on to the send.
    val runtime = try {
      sessions.runtimeState(ref)
    } catch (failure: Throwable) {
      rethrowControlFlowException(failure)
      LOG.warn("[$ref] could not read the session before a prompt", failure)
      return // an unreadable session is not treated as blocked
    }
    blockerOf(ref, runtime.blockingInput, runtime.runtimeBinding?.launchTargetId)
      ?.let { throw AirAhpRefusal(-32009, it.sentence) }
  }

  /**
   * Names why a refused prompt could not send: a standing blocker first, then a missing
   * provisioning step, and otherwise the generic refusal.
   */
  private suspend fun refused(ref: SessionRef): AirAhpPromptAdmission {
    // A refused prompt whose projection cannot be read falls back to the generic refusal instead
    // of throwing. The blocker is checked again here because one may have arisen after the check
    // in refuseWhileBlocked.
    val projection = runCatching { sessions.projection(ref) }.getOrNull()
      ?: return AirAhpPromptAdmission.Refused
    blockerOf(ref, projection.blockingInput, projection.runtimeBinding?.launchTargetId)?.let {
      throw AirAhpRefusal(-32009, it.sentence)
    }
    // The refusal carries the provisioning step as its sentence. Without a missing step, the
    // device gets the plain Refused.
    val step = provisioningRefusal(projection) ?: return AirAhpPromptAdmission.Refused
    throw AirAhpRefusal(-32603, step)
  }

  /**
   * The blocker a device sees before sending to this session, if one stands.
   */
  override fun sendBlockerOf(ref: SessionRef, projection: SessionProjection): AirAhpSendBlocker {
    val blocker = blockerOf(ref, projection.blockingInput, projection.runtimeBinding?.launchTargetId)
      ?: return AirAhpSendBlocker.None
    return AirAhpSendBlocker.Blocked(blocker.sentence)
  }

  // Without a launch target the LLM proxy counts as ready.
  private fun blockerOf(
    ref: SessionRef,
    blockingInput: SessionBlockingInput?,
    launchTargetId: AgentLaunchTargetId?,
  ): AirMobileHostBlocker? {
    // Passes the proxy state for the session's own launch target to the blocker check.
    val access = launchTargetId?.let { sessions.llmProxyAccessState(ref, it) } ?: AirLlmProxyAccessState.Ready
    return AirMobileHostBlocker.ofSession(blockingInput, access)
  }

  /** Copies the stored attachments on the IO dispatcher. */
  private suspend fun copiesOf(
    ref: SessionRef,
    attachments: List<AirAhpPromptAttachment>,
    stored: AirMobilePromptAttachmentStore.Stored,
  ): List<AirAhpStoredCopy> = withContext(Dispatchers.IO) {
    // Pairs the n-th stored copy with the n-th incoming attachment, so copiesByFileName must
    // iterate in the order the attachments were given. A map with more entries than there are
    // attachments throws IndexOutOfBoundsException here.
    stored.copiesByFileName.entries.mapIndexed { index, (fileName, copy) ->
      AirAhpStoredCopy(attachments[index].name, copy, AirMobileAttachmentWireDescriptors.descriptorFor(ref.pathKey, fileName))
    }
  }

  /** The provisioning step the session's launch target still needs, if any; `null` without a launch target. */
  private suspend fun provisioningRefusal(projection: SessionProjection): String? {
    // A pending provisioning launch target takes precedence over the runtime binding's. With
    // neither, no provisioning step is reported.
    val launchTargetId = projection.awaitingProvisioning?.launchTargetId
      ?: projection.runtimeBinding?.launchTargetId
      ?: return null
    // A cwd that does not parse as a path is passed on as no working directory.
    val cwd = projection.runtimeBinding?.cwd
    val workingDirectory = cwd?.let { runCatching { java.nio.file.Path.of(it) }.getOrNull() }
    return provisioning.refusal(launchTargetId, workingDirectory, AirMobileProvisioningPlace.SESSION)
  }

  override suspend fun cancelPrompt(ref: SessionRef): Boolean {
    val accepted = actions.cancelPrompt(ref)
    // An accepted cancel leaves the turn to its runtime. Only a refused one checks for a turn left
    // without a runtime.
    if (!accepted) restoreAbandonedTurn(ref, "a refused cancel")
    return accepted
  }

  override fun deviceAttached(ref: SessionRef) {
    restoreAbandonedTurn(ref, "a device attached")
  }

  /**
   * Reconnects a session whose turn is still active while no live runtime runs it, as long
   * as the session can reconnect.
   */
  private fun restoreAbandonedTurn(ref: SessionRef, why: String) {
    // All three must hold: an active turn, no live runtime, and a session that can reconnect.
    // Otherwise nothing is restored.
    if (!actions.hasActiveTurn(ref) || actions.hasLiveRuntime(ref) || !actions.canReconnect(ref)) return
    LOG.info("[$ref] $why to a turn no runtime runs; restoring the session's runtime")
    actions.connectOnRestore(ref)
  }

  override fun hasActiveTurn(ref: SessionRef): Boolean = actions.hasActiveTurn(ref)

  override suspend fun setPendingMessage(
    ref: SessionRef,
    kind: PendingMessageKind,
    id: String,
    request: SessionPromptRequest,
    attachments: List<AirAhpPromptAttachment>,
  ): AirAhpPendingWrite {
    // Without attachments nothing is stored, so there is nothing to release on refusal.
    if (attachments.isEmpty()) return actions.setPendingMessage(ref, kind, id, request)
    // The attachments ride the queued request as context items. A refused write releases
    // the stored copies; an applied one keeps them.
    val stored = promptAttachments.store(ref, attachments)
    val withAttachments = request.copy(
      explicitContextItems = request.explicitContextItems + stored.items.map { it.toSessionPromptContextItem() },
    )
    // Only an AirAhpRefusal releases the stored copies before it propagates; other exceptions pass
    // through without a release.
    val write = try {
      actions.setPendingMessage(ref, kind, id, withAttachments)
    } catch (refusal: AirAhpRefusal) {
      stored.release()
      throw refusal
    }
    // Stored copies are released on every refusal, whether thrown or returned. An applied write
    // hands them back as AirAhpStoredCopy entries.
    return when (write) {
      is AirAhpPendingWrite.Applied ->
        AirAhpPendingWrite.Applied(copiesOf(ref, attachments, stored))
      is AirAhpPendingWrite.Refused -> {
        stored.release()
        write
      }
    }
  }

  override suspend fun removePendingMessage(
    ref: SessionRef,
    kind: PendingMessageKind,
    id: String,
  ): AirAhpPendingWrite = actions.removePendingMessage(ref, kind, id)

  override suspend fun reorderQueuedMessages(ref: SessionRef, order: List<String>): AirAhpPendingWrite =
    actions.reorderQueuedMessages(ref, order)

  override suspend fun respondApproval(ref: SessionRef, requestId: String, optionId: String): Boolean =
    actions.respondApproval(ref, requestId, optionId)

  override suspend fun respondElicitation(
    ref: SessionRef,
    requestId: String,
    response: SessionElicitationResponse,
  ): Boolean = actions.respondElicitation(ref, requestId, response)

  override suspend fun setRead(ref: SessionRef, isRead: Boolean): AirAhpPendingWrite =
    actions.setRead(ref, isRead)

  override suspend fun reopen(ref: SessionRef): AirAhpPendingWrite = actions.reopen(ref)

  override suspend fun markDone(ref: SessionRef): AirAhpPendingWrite = actions.markDone(ref)

  override suspend fun rename(ref: SessionRef, title: String): AirAhpPendingWrite =
    actions.rename(ref, title)

  override suspend fun stopAsyncTask(ref: SessionRef, asyncTaskId: String): Boolean =
    actions.stopAsyncTask(ref, asyncTaskId)

  override fun disposeDraft(
    ref: SessionRef,
    onDisposed: () -> Unit,
  ): AirAhpDraftDisposal = actions.disposeDraft(ref, onDisposed)

  override fun draftPlanOf(ref: SessionRef): Boolean? = actions.draftPlanOf(ref)

  override fun setDraftPlan(ref: SessionRef, enabled: Boolean): Boolean =
    actions.setDraftPlan(ref, enabled)

  override suspend fun setPreference(ref: SessionRef, update: SessionPromptPreferenceUpdate): Boolean =
    actions.setPreference(ref, update)

  // The agents this host offers a device, with their ids and display names and an empty description.
  fun agents(): List<AgentInfo> =
    actions.mobileAgentOffers().map { AgentInfo(it.agentId.value, it.displayName, "", emptyList()) }

  companion object {
    /** The actions forbidden while a session cannot be renamed. */
    private val RENAME_FORBIDDEN = setOf(ActionType.SESSION_TITLE_CHANGED.value)

    /** The name of the file that maps AHP session uuids. */
    const val AHP_UUID_MAPPING_FILE = "ahp-session-uuids.tsv"

    private val LOG = Logger.getInstance(AirMobileAhpHostSessions::class.java)
  }
}
