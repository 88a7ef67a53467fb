/*
 * Adapts the backend's session-runtime contract to ACP agents, passing many calls straight to the
 * AcpSessionManager singleton and adding the logic that needs catalog, provisioning, session-log
 * or identity-registry data. Launch and external adoption both take the ACP agent id from the
 * route's launch target and classify its catalog entry as launchable, pending provisioning or
 * unavailable. They then either prepare or import the runtime, or park the work until provisioning
 * completes. Forking computes a fork point from the source log, makes the source fork-ready, finds
 * that point again in the restored history by fingerprint and occurrence, asks the manager for the
 * provider fork, and then writes binding, title and fork metadata events to the destination log.
 * The catalog, provisioning, import, parking, id-generation and registry collaborators are
 * constructor parameters with defaults, so callers can replace them.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentsCatalog
import com.intellij.air.acp.api.AcpCatalogEntry
import com.intellij.air.acp.events.messages.AgentMessageLifecycle
import com.intellij.air.acp.pool.AcpAgentClientPool
import com.intellij.air.acp.session.AcpSessionOrchestratorService
import com.intellij.air.backend.session.api.AgentSessionArchiveOperation
import com.intellij.air.backend.session.api.AgentSessionForkSupport
import com.intellij.air.backend.session.api.AgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapter
import com.intellij.air.backend.session.api.AgentSessionSourceRef
import com.intellij.air.backend.session.api.DefaultAgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.SessionElicitationResponse
import com.intellij.air.backend.session.api.SessionExternalMaterializationOutcome
import com.intellij.air.backend.session.api.SessionExternalMaterializationRequest
import com.intellij.air.backend.session.api.SessionFollowUpOutcome
import com.intellij.air.backend.session.api.SessionGoalControlAction
import com.intellij.air.backend.session.api.SessionIdentityLookup
import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.SessionLaunchOutcome
import com.intellij.air.backend.session.api.SessionLaunchRequest
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.SessionPromptAction
import com.intellij.air.backend.session.api.SessionPromptAdmissionResult
import com.intellij.air.backend.session.api.SessionPromptPreferenceApplyResult
import com.intellij.air.backend.session.api.SessionPromptRequest
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.SessionRuntimePresentationState
import com.intellij.air.backend.session.api.SessionRuntimeStateChange
import com.intellij.air.backend.session.api.StructuredSessionCatalogLookup
import com.intellij.air.backend.session.api.StructuredSessionCatalogService
import com.intellij.air.backend.session.api.resolveIdentity
import com.intellij.air.backend.session.api.sessionRef
import com.intellij.air.backend.session.api.toSessionRef
import com.intellij.air.backend.session.log.sessionId
import com.intellij.air.backend.session.log.sessionLog
import com.intellij.air.backend.session.log.StructuredSessionLaunchSpecs
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.MessageRole
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.identity.AgentSessionIdentity
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.acpAgentIdFromLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.llm.AirAgentAuthIdentity
import com.intellij.air.shared.llm.AirConfigurableLlmProviders
import com.intellij.air.shared.llm.AirLlmProxyAccessState
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.CLAUDE_AGENT_ID
import com.intellij.air.shared.session.SessionPromptPreference
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

import java.nio.file.Path
import java.security.MessageDigest
import java.util.HexFormat

import kotlin.time.Duration

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Backend runtime adapter for ACP sessions.
 */
internal class AcpSessionRuntimeAdapter(
    private val resolveLaunchableEntry: suspend (
        AcpAgentsCatalog,
        AcpAgentId,
    ) -> AcpCatalogEntry? = { catalog, id ->
      catalog.awaitResolvedLaunchableEntry(id)
    },
    private val resolveProvisioning: suspend (
        AcpAgentId,
        Path?,
    ) -> AcpAgentLaunchProvisioning = { agentId, projectDir ->
      AcpAgentLaunchProvisionerService.getInstance().resolveAgentLaunchProvisioning(
          agentId = agentId,
          projectDir = projectDir,
      )
    },
    private val awaitCatalogEntryPresence: suspend (
        AcpAgentsCatalog,
        AcpAgentId,
    ) -> Boolean = { catalog, id ->
      catalog.awaitEntryPresence(id)
    },
    private val newSessionId: () -> SessionId = { SessionId(StructuredSessionLaunchSpecs.newLocalSessionId()) },
    private val namespaceResolver: AgentSessionNamespaceResolver = DefaultAgentSessionNamespaceResolver,
    private val importExistingSession: suspend (
        SessionRef,
        AgentLaunchRoute,
        AcpCatalogEntry,
        AgentSessionIdentity,
        Path,
        Long?,
        String?,
    ) -> AcpSessionImportResult = { localRef, route, entry, identity, projectDir, initialDisplayOrderAt, localTitle ->
      service<AcpSessionOrchestratorService>().importExistingSessionSurface(
          localRef = localRef,
          entry = entry,
          identity = identity,
          projectDir = projectDir,
          initialDisplayOrderAt = initialDisplayOrderAt,
          localTitle = localTitle,
      )
    },
    /**
     * Parks an external-session adoption pending provisioning; a `false` result means it could
     * not be parked.
     */
    private val parkPendingProvisioning: suspend (
        SessionRef,
        AgentLaunchRoute,
        AcpCatalogEntry,
        AgentSessionIdentity,
        Path?,
        Long?,
        String?,
    ) -> Boolean = { localRef, route, pendingEntry, identity, projectDir, initialDisplayOrderAt, localTitle ->
      AcpSessionManager.getInstance().prepareExternalAdoptionPendingProvisioning(
          AcpExternalAdoptionPendingRequest(
              localRef = localRef,
              route = route,
              pendingEntry = pendingEntry,
              identity = identity,
              projectDir = projectDir,
              initialDisplayOrderAt = initialDisplayOrderAt,
              localTitle = localTitle,
          ),
      )
    },
    private val structuredSessionCatalogServiceProvider: () -> StructuredSessionCatalogService = {
      StructuredSessionCatalogService.getInstance()
    },
    private val sessionIdentityRegistry: SessionIdentityRegistryService = AcpSessionIdentityRegistryDelegate,
) : AgentSessionRuntimeAdapter {

  /**
   * Whether [targetId] names an ACP agent; catalog presence is not checked here.
   */
  override fun supports(targetId: AgentLaunchTargetId): Boolean = acpAgentIdFromLaunchTargetId(targetId) != null

  // Uses getInstance, unlike the retain, release and durable-state notifications below, which use
  // getInstanceIfCreated and quietly do nothing while no manager exists.
  override fun handles(ref: SessionRef): Boolean = AcpSessionManager.getInstance().handles(ref)

  override fun drivesAgentSession(agentId: AgentId, agentSessionId: String): Boolean =
      AcpSessionManager.getInstance().drivesAgentSession(agentId, agentSessionId)

  // Retaining a ref before any manager exists has no effect, because the null-safe call skips it.
  override fun runtimeRetained(ref: SessionRef) {
    AcpSessionManager.getInstanceIfCreated()?.runtimeRetained(ref)
  }

  override fun runtimeReleased(ref: SessionRef) {
    AcpSessionManager.getInstanceIfCreated()?.runtimeReleased(ref)
  }

  // Goes through ownedManagerOrNull, so a close reaches a manager that owns the ref's runtime
  // kind, or any ref that the compact catalog marks as ACP, even before a manager was created.
  override fun runtimeClosed(ref: SessionRef) {
    ownedManagerOrNull(ref)?.surfaceClosed(ref)
  }

  override fun durableStateChanged(change: SessionRuntimeStateChange) {
    AcpSessionManager.getInstanceIfCreated()
        ?.durableStateChanged(change.ref, change.eventSequence)
  }

  // Returns true at once when no manager claims the ref. Otherwise it succeeds only if close
  // finishes within the timeout and, afterwards, no operation lease is active and the ref is no
  // longer tracked. A timeout makes withTimeoutOrNull yield null, which logs a warning and returns
  // false. A block that finishes but returns false gives false without a warning.
  override suspend fun closeRuntimeAndAwait(ref: SessionRef, timeout: Duration): Boolean {
    val manager = ownedManagerOrNull(ref) ?: return true
    return withTimeoutOrNull(timeout) {
      manager.close(ref)
      !manager.leaseActivity(ref).hasActiveOperation && !manager.isTracked(ref)
    } ?: run {
      LOG.warn("[$ref] ACP runtime did not confirm its close within $timeout")
      false
    }
  }

  override suspend fun prepareRuntimeArchive(
      ref: SessionRef,
      providerSessionId: String,
  ): AgentSessionArchiveOperation? {
    // Null means that no runtime archive is offered: there is no manager yet, no materialized
    // runtime agent for the ref, or an agent without runtime-archive support. These three cases
    // are not logged, unlike the two lease failures below.
    val manager = AcpSessionManager.getInstanceIfCreated() ?: return null
    val agentId = manager.materializedRuntimeAgentId(ref) ?: return null
    if (!supportsRuntimeArchive(agentId)) return null
    val pool = ApplicationManager.getApplication().getServiceIfCreated(AcpAgentClientPool::class.java)
    if (pool == null) {
      logRuntimeArchiveLeaseFailure(ref, providerSessionId, agentId, reason = "clientPoolNotCreated")
      return null
    }

    // The lease is reserved now, before archive is ever called. The returned operation's release
    // is the only thing here that gives it back, so the caller owns that release whether or not
    // archive runs.
    val lease = pool.acquireOperationForOwnedSession(agentId, providerSessionId)
    if (lease == null) {
      logRuntimeArchiveLeaseFailure(ref, providerSessionId, agentId, reason = "providerOwnerNotFound")
      return null
    }
    return object : AgentSessionArchiveOperation {
      override suspend fun archive(): Boolean = lease.archiveSession(providerSessionId)

      override fun release() {
        lease.release()
      }
    }
  }

  private fun logRuntimeArchiveLeaseFailure(
      ref: SessionRef,
      providerSessionId: String,
      agentId: AcpAgentId,
      reason: String,
  ) {
    LOG.warn(
        "[$ref] Failed to reserve the ACP runtime archive lease: reason=$reason, " +
            "agent=${agentId.fullId}, providerSessionId=$providerSessionId",
    )
  }

  /** The created manager when it owns [ref]; otherwise the manager only if the compact catalog marks [ref] as ACP. */
  private fun ownedManagerOrNull(ref: SessionRef): AcpSessionManager? {
    // Fast path: an existing manager that recognizes the ref's runtime kind is returned without
    // consulting the compact catalog.
    AcpSessionManager.getInstanceIfCreated()
        ?.takeIf { manager -> manager.ownsRuntimeKind(ref) }
        ?.let { manager -> return manager }
    // Without catalog evidence the ref is not treated as ACP. With it, getInstance is used even if
    // no manager had been created yet.
    if (!ref.hasAcpRuntimeKindInCompactCatalog()) return null
    return AcpSessionManager.getInstance()
  }

  override fun connectOnRestore(ref: SessionRef) {
    // Only ownership is rehydrated here. The log line records that a restore was requested, not
    // that it finished.
    AcpSessionManager.getInstance().rehydrateOwnership(ref)
    LOG.info("[$ref] AcpSessionRuntimeAdapter: requested backend-owned ACP runtime restore")
  }

  override fun isReadyForPrompt(ref: SessionRef): Boolean {
    return AcpSessionManager.getInstance().isReadyForPrompt(ref)
  }

  override fun presentationState(ref: SessionRef): StateFlow<SessionRuntimePresentationState> =
      AcpSessionManager.getInstance().presentationState(ref)

  override fun canReconnect(ref: SessionRef): Boolean =
      AcpSessionManager.getInstance().canReconnect(ref)

  override suspend fun sendPrompt(
      ref: SessionRef,
      request: SessionPromptRequest,
  ): SessionPromptAdmissionResult {
    // A fresh operation id is drawn before dispatch, so the log line and the manager's sendPrompt
    // carry the same id. Only the text length and context counts are logged, never the prompt
    // text.
    val acpManager = AcpSessionManager.getInstance()
    val operationId = acpManager.nextOperationId()

    LOG.info(
        "[$ref] ACP adapter sendPrompt: operationId=$operationId, " +
            "textLength=${request.text.length}, contextItems=${request.contextItems.size}, " +
            "explicitContextItems=${request.explicitContextItems.size}",
    )

    return acpManager.sendPrompt(
        ref = ref,
        request = request,
        operationId = operationId,
    )
  }

  override suspend fun applyPromptPreference(
      ref: SessionRef,
      preference: SessionPromptPreference,
  ): SessionPromptPreferenceApplyResult? {
    return AcpSessionManager.getInstance().applyPromptPreference(ref, preference)
  }

  override suspend fun controlGoal(
      ref: SessionRef,
      action: SessionGoalControlAction,
  ): Boolean? = AcpSessionManager.getInstance().controlGoal(ref, action)

  override suspend fun setGoal(
      ref: SessionRef,
      objective: String,
  ): Boolean? = AcpSessionManager.getInstance().setGoal(ref, objective)

  override fun supportedGoalControlActions(ref: SessionRef): Set<SessionGoalControlAction> =
      AcpSessionManager.getInstance().supportedGoalControlActions(ref)

  override suspend fun cancelPrompt(ref: SessionRef): Boolean? {
    return AcpSessionManager.getInstance().cancelPrompt(ref)
  }

  override suspend fun stopAsyncTask(
      ref: SessionRef,
      asyncTaskId: String,
  ): Boolean? = AcpSessionManager.getInstance().stopAsyncTask(ref, asyncTaskId)

  override fun canSteer(ref: SessionRef): Boolean {
    return AcpSessionManager.getInstance().canSteer(ref)
  }

  override fun canAuthenticate(ref: SessionRef): Boolean {
    return AcpSessionManager.getInstance().canAuthenticate(ref)
  }

  override fun configurableProviders(ref: SessionRef): AirConfigurableLlmProviders? {
    return AcpSessionManager.getInstance().configurableProviders(ref)
  }

  override fun llmProxyAccessState(ref: SessionRef): AirLlmProxyAccessState {
    return AcpSessionManager.getInstance().llmProxyAccessState(ref)
  }

  override suspend fun retryLlmProxyAccess(ref: SessionRef): Boolean? {
    return AcpSessionManager.getInstance().retryLlmProxyAccess(ref)
  }

  override suspend fun restartRuntimeForAiSourceChange(ref: SessionRef): Boolean? {
    return AcpSessionManager.getInstance().restartRuntimeForAiSourceChange(ref)
  }

  override fun agentAuthIdentity(ref: SessionRef): AirAgentAuthIdentity? {
    return AcpSessionManager.getInstance().agentAuthIdentity(ref)
  }

  override suspend fun injectFollowUp(
      ref: SessionRef,
      request: SessionPromptRequest,
      authorizeDispatch: suspend () -> Boolean,
  ): SessionFollowUpOutcome {
    // The caller's authorizeDispatch callback is not called here. It is wrapped in
    // AcpSteeringDispatchAuthorizer and handed to the manager together with the follow-up request.
    val acpManager = AcpSessionManager.getInstance()
    return acpManager.injectFollowUp(
        ref,
        request,
        AcpSteeringDispatchAuthorizer(authorizeDispatch),
    )
  }

  override suspend fun handlePromptAction(
      ref: SessionRef,
      action: SessionPromptAction,
  ): Boolean {
    // InvokeRequest is not handled by ACP and yields false. Both authenticate branches report true
    // regardless of what authenticate does. Cancel, approval and elicitation branches return the
    // manager's own result.
    return when (action) {
      is SessionPromptAction.InvokeRequest -> false
      is SessionPromptAction.CancelRequest -> {
        LOG.info("[$ref] ACP adapter cancel request: requestId=${action.requestId}")
        AcpSessionManager.getInstance().cancelRequest(ref, action.requestId)
      }
      SessionPromptAction.Authenticate -> {
        LOG.info("[$ref] ACP adapter authenticate through live auth methods")
        // A null method id separates this plain authenticate from AuthenticateWithMethod, which
        // passes the chosen method id.
        AcpSessionManager.getInstance().authenticate(ref, null)
        true
      }
      is SessionPromptAction.AuthenticateWithMethod -> {
        LOG.info("[$ref] ACP adapter authenticate: authMethodId=${action.methodId}")
        AcpSessionManager.getInstance().authenticate(ref, action.methodId)
        true
      }
      is SessionPromptAction.CancelAuthentication -> {
        LOG.info("[$ref] ACP adapter cancel authentication: promptId=${action.promptId}")
        AcpSessionManager.getInstance().cancelAuthentication(ref, action.promptId)
      }
      is SessionPromptAction.RespondApproval -> {
        LOG.info(
            "[$ref] ACP adapter approval response: requestId=${action.requestId}, optionId=${action.optionId}",
        )
        AcpSessionManager.getInstance().respondApproval(ref, action.requestId, action.optionId)
      }
      is SessionPromptAction.RespondElicitation -> {
        // Only the kind of elicitation response is logged; an Accepted response's contents stay
        // out of the log.
        LOG.info(
            "[$ref] ACP adapter elicitation response: " +
                "requestId=${action.requestId}, response=${
                  when (action.response) {
                    is SessionElicitationResponse.Accepted -> "accepted"
                    SessionElicitationResponse.Declined -> "declined"
                    SessionElicitationResponse.Cancelled -> "cancelled"
                  }
                }",
        )
        AcpSessionManager.getInstance().respondElicitation(ref, action.requestId, action.response)
      }
    }
  }

  override fun canFork(ref: SessionRef): Boolean {
    // False while no manager has been created, because the null-safe result is compared with true.
    return AcpSessionManager.getInstanceIfCreated()?.canForkAgentSession(ref) == true
  }

  override fun canForkAt(ref: SessionRef, messageId: String): Boolean {
    // Forking at a message also requires that its visible segment id maps to a protocol message
    // id; for example, an id that the lifecycle helper rejects makes canForkAt false even when
    // canFork is true.
    return canFork(ref) &&
        AgentMessageLifecycle.protocolMessageIdFromVisibleSegmentId(messageId) != null
  }

  override suspend fun fork(
      source: SessionRef,
      destination: SessionRef,
      title: String,
      messageId: String?,
  ): Boolean {
    // The fork targets the destination's directory only when it differs from the source's.
    val destinationDirectory = destination.pathKey.value
        .takeIf { destination.pathKey != source.pathKey }
        ?.let { Path.of(it) }
    // A null result means no provider fork was created, and the destination log is left untouched.
    val preparedFork = createProviderFork(
        source = source,
        turnId = messageId,
        destinationDirectory = destinationDirectory,
    ) ?: return false
    val forked = preparedFork.forked
    // The fork's identity is built from the forked route's agent id and the new agent session id,
    // resolved against the destination's project directory, not the source's.
    val forkIdentity = resolveIdentity(
        namespaceResolver,
        forked.route.agentId,
        AgentSessionId(forked.agentSessionId),
        destination.localIdentity.projectDirectory,
    )
    // The association happens before any log write, so when the identity already belongs to other
    // local sessions the fork is refused and nothing is recorded for the destination.
    when (val association = sessionIdentityRegistry.associate(destination.localIdentity, forkIdentity)) {
      is SessionIdentityLookup.Conflict -> {
        LOG.warn(
            "[${destination.localSessionId}] ACP fork refused: the agent session identity belongs to " +
                association.localIdentities.joinToString { it.localSessionId.value },
        )
        return false
      }
      is SessionIdentityLookup.Found -> Unit
    }
    val log = destination.sessionLog
    val destinationProjection = log.projection(destination.sessionId)
    // A lastSeq of 0 or more means the destination log already has events: only a
    // RuntimeSessionBound event is added, plus a title event if the title differs. A negative
    // lastSeq means an empty log, which receives ThreadCreated carrying the title in its binding
    // payload, then ThreadWaiting, then a separate title event.
    if (destinationProjection.lastSeq >= 0) {
      recordExistingForkBinding(destination, preparedFork)
      if (destinationProjection.thread.title != title) {
        recordForkTitle(destination, title)
      }
    } else {
      log.recordEvent(
          sessionId = destination.sessionId,
          source = EventSource.Runtime,
          type = SessionEventType.ThreadCreated,
          payload = forkBindingPayload(destination, preparedFork, title),
      )
      log.recordEvent(
          sessionId = destination.sessionId,
          source = EventSource.Runtime,
          type = SessionEventType.ThreadWaiting,
      )
      recordForkTitle(destination, title)
    }
    // Fork metadata is written in both branches, after the binding and title events.
    recordForkMetadata(destination, source, preparedFork)
    // Only forks of the Claude agent into a different store record the destination with the
    // project directories of the source's fork ancestry.
    if (
        destination.pathKey != source.pathKey &&
        forked.route.agentId == CLAUDE_AGENT_ID
    ) {
      val reportingDirectories = forkReportingDirectories(source)
      sessionIdentityRegistry.recordForkDestination(
          nativeIdentity = forkIdentity,
          destination = destination.localIdentity,
          historicalReportingDirectories = reportingDirectories,
      )
    }
    return true
  }

  /** Collects the project directories of the source and of its fork ancestors. */
  private fun forkReportingDirectories(source: SessionRef): Set<String> {
    val directories = mutableSetOf<String>()
    val visited = HashSet<SessionRef>()
    var current: SessionRef? = source
    // The visited set stops the walk if fork origins form a cycle. The walk also ends at a session
    // with no fork origin, or with an origin that has no project directory. For example, C forked
    // from B and B forked from A, where A has no origin, yields the project paths of C, B and A.
    while (current != null && visited.add(current)) {
      directories.add(current!!.pathKey.projectPath)
      // Each ancestor's projection is read from its own log, located through the origin's project
      // directory and session id.
      val origin = current!!.sessionLog.projection(current!!.sessionId).forkOrigin ?: break
      current = origin.projectDirectory?.let { projectDirectory ->
        SessionRef(SessionLogPathKey.ofProjectDirectory(projectDirectory), origin.sessionId)
      }
    }
    return directories
  }

  private fun recordExistingForkBinding(destination: SessionRef, preparedFork: PreparedFork) {
    // Used only when the destination log already has events, so no thread is created and the
    // payload carries no title.
    destination.sessionLog.recordEvent(
        sessionId = destination.sessionId,
        source = EventSource.Runtime,
        type = SessionEventType.RuntimeSessionBound,
        payload = forkBindingPayload(destination, preparedFork),
    )
  }

  // The title is included only for a newly created thread. cwd falls back to the destination's
  // path key when the fork reports no working directory, and launchMode is written only when it is
  // set and is not DEFAULT.
  private fun forkBindingPayload(
      destination: SessionRef,
      preparedFork: PreparedFork,
      title: String? = null,
  ): JsonObject {
    val forked = preparedFork.forked
    return buildJsonObject {
      if (title != null) put("title", title)
      put("runtimeKind", "Acp")
      put("agentId", forked.route.agentId.value)
      put("launchTargetId", forked.route.targetId.value)
      put("agentSessionId", forked.agentSessionId)
      put("cwd", forked.workingDir?.toString() ?: destination.pathKey.value)
      forked.launchMode
          ?.takeIf { it != AgentThreadLaunchMode.DEFAULT }
          ?.let { put("launchMode", it.name) }
    }
  }

  /**
   * Checks the source session, computes the fork point, matches it against the current source
   * history, and creates the provider-native fork.
   */
  private suspend fun createProviderFork(
      source: SessionRef,
      turnId: String?,
      destinationDirectory: Path?,
  ): PreparedFork? {
    // Without a selected turn, the source is made fork-ready first, and the boundary is its last
    // agent message at that moment, tool-call children included.
    if (turnId == null && !AgentSessionForkSupport.ensureForkReady(this, source)) return null

    val sourceProjection = source.sessionLog.projection(source.sessionId)
    // A turn that is still active has no settled boundary, so forking at it is refused.
    if (turnId != null && sourceProjection.activePromptTurns.any { it.turnId == turnId }) {
      LOG.warn("Cannot fork $source: the selected turn $turnId is still active")
      return null
    }
    val sourceMessage = if (turnId == null) {
      sourceProjection.messages.lastOrNull { it.role == MessageRole.Agent }
    } else {
      // With a selected turn, lastProviderForkMessageAtTurn chooses the boundary message; a null
      // from it fails the fork below.
      lastProviderForkMessageAtTurn(sourceProjection, turnId)
    }
    if (sourceMessage == null) {
      LOG.warn("Cannot fork $source: the selected turn $turnId has no provider fork boundary")
      return null
    }
    val protocolMessageId = AgentMessageLifecycle.protocolMessageIdFromVisibleSegmentId(sourceMessage.id)
    // Only a selected turn requires a protocol id. Without a turn, a missing id gives a null fork
    // point, which is passed on to forkAgentSession as it is.
    if (turnId != null && protocolMessageId == null) {
      LOG.warn("Cannot fork $source: the selected turn $turnId has no protocol message id")
      return null
    }
    // The point is kept as a SHA-256 fingerprint of the message text plus its 1-based occurrence
    // among top-level agent messages (those without a parent tool call) up to and including it.
    // This lets it be found again if ids change. Example: texts [X, Y, X] with the last X selected
    // give sourceIndex 2 and messageOccurrence 2.
    val forkPoint = protocolMessageId?.let { messageId ->
      val agentMessages = sourceProjection.messages.filter {
        it.role == MessageRole.Agent && it.parentToolCallId == null
      }
      val sourceIndex = agentMessages.indexOfLast { it.id == sourceMessage.id }
      // indexOfLast gives -1 when the selected message is a tool-call child, for example the last
      // agent message chosen when no turn is given.
      if (sourceIndex < 0) {
        LOG.warn("Cannot fork $source: the selected message ${sourceMessage.id} is not a top-level agent message")
        return null
      }
      val fingerprint = fingerprintAgentMessage(sourceMessage.text)
      AcpSessionForkPoint(
          messageId = messageId,
          messageFingerprint = fingerprint,
          messageOccurrence = agentMessages
              .asSequence()
              .take(sourceIndex + 1)
              .count { fingerprintAgentMessage(it.text) == fingerprint },
      )
    }

    // With a selected turn, the source is made fork-ready only after the fork point is computed.
    if (turnId != null && !AgentSessionForkSupport.ensureForkReady(this, source)) return null

    // The projection is read again after ensureForkReady, because the history may have been
    // restored with new ids. getOrNull(messageOccurrence - 1) turns the 1-based count into an
    // index and yields null when fewer matching messages exist.
    val restoredSourceMessage = forkPoint?.let { point ->
      source.sessionLog.projection(source.sessionId)
          .messages
          .filter {
            it.role == MessageRole.Agent &&
                it.parentToolCallId == null &&
                fingerprintAgentMessage(it.text) == point.messageFingerprint
          }
          .getOrNull(point.messageOccurrence - 1)
    }
    // The restored message's protocol id replaces the original in the fork point. A changed id is
    // only logged at info level; a missing message or id aborts the fork.
    val restoredForkPoint = forkPoint?.let { point ->
      val restoredMessageId = restoredSourceMessage?.id
          ?.let(AgentMessageLifecycle::protocolMessageIdFromVisibleSegmentId)
      if (restoredMessageId == null) {
        LOG.warn("Cannot fork $source: the selected message ${sourceMessage.id} is absent from the restored history")
        return null
      }
      if (restoredMessageId != point.messageId) {
        LOG.info("Session fork message restored: source=$source, original=${point.messageId}, restored=$restoredMessageId")
      }
      point.copy(messageId = restoredMessageId)
    }

    // A null fork from the manager aborts, before any identity association or log write.
    val forked = AcpSessionManager.getInstance()
        .forkAgentSession(source, restoredForkPoint, destinationDirectory)
        ?: return null
    // sourceMessageId prefers the restored message's id and falls back to the originally selected
    // message, including when there is no fork point. The title is taken from the projection read
    // before ensureForkReady.
    return PreparedFork(
        sourceTitle = sourceProjection.thread.title,
        sourceMessageId = restoredSourceMessage?.id ?: sourceMessage.id,
        forked = forked,
    )
  }

  private fun recordForkTitle(destination: SessionRef, title: String) {
    val log = destination.sessionLog
    val sessionId = destination.sessionId
    // Recorded with EventSource.User, unlike the Runtime-sourced binding and thread events.
    log.recordEvent(
        sessionId = sessionId,
        source = EventSource.User,
        type = SessionEventType.ThreadUpdated,
        payload = buildJsonObject { put("title", title) },
    )
  }

  /**
   * Records the source session, project directory, title and message the destination was forked from.
   */
  private fun recordForkMetadata(
      destination: SessionRef,
      source: SessionRef,
      preparedFork: PreparedFork,
  ) {
    val log = destination.sessionLog
    val sessionId = destination.sessionId
    // projectDirectory is the source's path key value, the same key that forkReportingDirectories
    // later uses to find this origin's log.
    log.recordEvent(
        sessionId = sessionId,
        source = EventSource.User,
        type = SessionEventType.SessionForked,
        payload = buildJsonObject {
          put("sessionId", source.sessionId.value)
          put("projectDirectory", source.pathKey.value)
          put("title", preparedFork.sourceTitle)
          put("messageId", preparedFork.sourceMessageId)
        },
    )
  }

  private fun fingerprintAgentMessage(text: String): String {
    // Equal texts always get equal fingerprints, which is why the occurrence count is needed to
    // tell repeated messages apart. The sha256: prefix names the algorithm inside the stored
    // value.
    val digest = MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8))
    return "sha256:${HexFormat.of().formatHex(digest)}"
  }

  override suspend fun materializeExternalSession(
      request: SessionExternalMaterializationRequest,
  ): SessionExternalMaterializationOutcome {
    // Returns Unsupported only when the target is not an ACP launch target. Every later validation
    // failure returns Failed with INTERNAL_ERROR, while an unavailable agent or a failed import
    // returns PROVIDER_UNAVAILABLE.
    val threadId = request.ref.localSessionId.value
    val acpAgentFullId = acpAgentIdFromLaunchTargetId(request.route.targetId)
        ?: return SessionExternalMaterializationOutcome.Unsupported
    val agentId = AcpAgentId.tryToParse(acpAgentFullId)
    if (agentId == null) {
      LOG.warn("[$threadId] cannot adopt an ACP external session: '$acpAgentFullId' is not an ACP agent id")
      return SessionExternalMaterializationOutcome.Failed(AgentPromptLaunchError.INTERNAL_ERROR)
    }
    // A blank agent session id cannot identify an external session.
    val agentSessionId = request.agentSessionId.takeIf { it.isNotBlank() }
    if (agentSessionId == null) {
      LOG.warn("[$threadId] cannot adopt an ACP external session of $acpAgentFullId: blank agent session id")
      return SessionExternalMaterializationOutcome.Failed(AgentPromptLaunchError.INTERNAL_ERROR)
    }
    val pathKey = request.ref.pathKey
    val sourceRef = AgentSessionSourceRef(
        agentId = request.route.agentId,
        launchTargetId = request.route.targetId,
        sessionId = AgentSessionId(agentSessionId),
    )
    // A Path.of failure becomes null, and so does a path whose string form is blank; both fail the
    // adoption. Unlike prepareLaunch, a project directory is mandatory here.
    val projectDir = runCatching { Path.of(request.projectDirectory) }
        .getOrNull()
        ?.takeIf { it.toString().isNotBlank() }
    if (projectDir == null) {
      LOG.warn("[$threadId] cannot adopt an ACP external session: invalid project directory")
      return SessionExternalMaterializationOutcome.Failed(AgentPromptLaunchError.INTERNAL_ERROR)
    }
    val catalogIdentity = resolveIdentity(namespaceResolver, sourceRef, projectDir)
    // rethrowControlFlowException lets cancellation and other control-flow throwables propagate.
    // Any other throwable from the catalog lookup is logged and turned into a failure.
    when (val catalogLookup = try {
      structuredSessionCatalogServiceProvider().lookup(pathKey, catalogIdentity)
    } catch (cause: Throwable) {
      cause.rethrowControlFlowException()
      LOG.warn("[$threadId] failed to read the structured session catalog for $catalogIdentity", cause)
      return SessionExternalMaterializationOutcome.Failed(AgentPromptLaunchError.INTERNAL_ERROR)
    }) {
      is StructuredSessionCatalogLookup.Found -> {
        // A match found in a different store than the request's is treated as an error rather than
        // reused.
        if (catalogLookup.summary.sessionRef.pathKey != pathKey) {
          LOG.warn("[$threadId] structured session catalog returned ${catalogLookup.summary.sessionRef} for store $pathKey")
          return SessionExternalMaterializationOutcome.Failed(AgentPromptLaunchError.INTERNAL_ERROR)
        }
        LOG.info(
            "[$threadId] ACP external session already materialized: agentId=$acpAgentFullId, " +
                "agentSessionId=$agentSessionId, localSessionId=${catalogLookup.summary.sessionRef.localSessionId}",
        )
        return SessionExternalMaterializationOutcome.Existing(
            catalogLookup.summary.sessionRef.localSessionId,
            catalogLookup.summary.sessionRef.pathKey,
        )
      }

      is StructuredSessionCatalogLookup.Redirect -> {
        // The session is already adopted as a fork, so the fork's local session is reported as
        // Existing instead of importing a second copy.
        LOG.info("[$threadId] ACP external session belongs to a fork in ${catalogLookup.sessionRef}")
        return SessionExternalMaterializationOutcome.Existing(
            catalogLookup.sessionRef.localSessionId,
            catalogLookup.sessionRef.pathKey,
        )
      }

      is StructuredSessionCatalogLookup.Conflict -> {
        LOG.warn(
            "[$threadId] cannot adopt an ACP external session with conflicting local associations: " +
                catalogLookup.sessionRefs.joinToString(),
        )
        return SessionExternalMaterializationOutcome.Failed(AgentPromptLaunchError.INTERNAL_ERROR)
      }

      // Only the absence of a catalog entry lets adoption go on to classification and import.
      null -> Unit
    }
    val requestedLocalRef = request.localIdentity?.toSessionRef()
    // A caller-supplied local identity must live in the request's store; otherwise the session
    // would be imported under another path key.
    if (requestedLocalRef != null && requestedLocalRef.pathKey != pathKey) {
      LOG.warn("[$threadId] cannot adopt an ACP external session: local identity ${requestedLocalRef.pathKey} does not match $pathKey")
      return SessionExternalMaterializationOutcome.Failed(AgentPromptLaunchError.INTERNAL_ERROR)
    }
    // A Pending entry parks the adoption and returns without importing. Unavailable returns
    // without importing. Only Launchable goes on to the import.
    val entry = when (val classified = classifyLaunchEntry(agentId, projectDir)) {
      is AcpProvisionedLaunchEntry.Pending ->
        return parkExternalSessionAdoption(request, classified.pendingEntry, catalogIdentity, projectDir, requestedLocalRef)
      AcpProvisionedLaunchEntry.Unavailable -> {
        LOG.info("[$threadId] cannot adopt an ACP external session: $acpAgentFullId is unavailable here")
        return SessionExternalMaterializationOutcome.Failed(AgentPromptLaunchError.PROVIDER_UNAVAILABLE)
      }
      is AcpProvisionedLaunchEntry.Launchable -> classified.entry
    }
    // Without a requested identity, a new local session id is generated in the request's store.
    val localRef = requestedLocalRef
        ?: SessionRef(pathKey = pathKey, sessionId = newSessionId())
    val importResult = importExistingSession(
        localRef,
        request.route,
        entry,
        catalogIdentity,
        projectDir,
        request.initialDisplayOrderAt,
        request.title,
    )
    // The import's failure details are passed through to the caller, marked as
    // PROVIDER_UNAVAILABLE.
    if (importResult is AcpSessionImportResult.Failed) {
      LOG.info("[$threadId] ACP external session import failed: agentId=$acpAgentFullId, agentSessionId=$agentSessionId")
      return SessionExternalMaterializationOutcome.Failed(
          error = AgentPromptLaunchError.PROVIDER_UNAVAILABLE,
          details = importResult.details,
      )
    }
    LOG.info(
        "[$threadId] ACP external session materialized: localSessionId=${localRef.localSessionId}, " +
            "agentId=$acpAgentFullId, agentSessionId=$agentSessionId",
    )
    return SessionExternalMaterializationOutcome.Materialized(localRef.localSessionId)
  }

  /**
   * Parks an external adoption until the pending entry is provisioned.
   */
  private suspend fun parkExternalSessionAdoption(
      request: SessionExternalMaterializationRequest,
      pendingEntry: AcpCatalogEntry,
      identity: AgentSessionIdentity,
      projectDir: Path?,
      requestedLocalRef: SessionRef?,
  ): SessionExternalMaterializationOutcome {
    // The same local-ref fallback as direct import, so a parked adoption already has the local
    // session id that it reports.
    val localRef = requestedLocalRef
        ?: SessionRef(pathKey = request.ref.pathKey, sessionId = newSessionId())
    LOG.info(
        "[${localRef.localSessionId}] ACP external session parked pending provisioning of " +
            "${pendingEntry.id.fullId}: agentSessionId=${identity.sessionId.value}",
    )
    // A false from the parking callback means the adoption could not be parked, and it is reported
    // as PROVIDER_UNAVAILABLE rather than AwaitingProvisioning.
    if (
        !parkPendingProvisioning(
            localRef,
            request.route,
            pendingEntry,
            identity,
            projectDir,
            request.initialDisplayOrderAt,
            request.title,
        )
    ) {
      LOG.warn(
          "[${localRef.localSessionId}] could not park the adoption of ${pendingEntry.id.fullId} " +
              "session ${identity.sessionId.value}",
      )
      return SessionExternalMaterializationOutcome.Failed(AgentPromptLaunchError.PROVIDER_UNAVAILABLE)
    }
    return SessionExternalMaterializationOutcome.AwaitingProvisioning(localRef.localSessionId)
  }

  override suspend fun prepareLaunch(
      project: Project,
      request: SessionLaunchRequest,
  ): SessionLaunchOutcome {
    val acpAgentFullId = acpAgentIdFromLaunchTargetId(request.route.targetId)
        ?: return SessionLaunchOutcome.Failed(AgentPromptLaunchError.INTERNAL_ERROR)
    val agentId = AcpAgentId.tryToParse(acpAgentFullId)
        ?: return SessionLaunchOutcome.Failed(AgentPromptLaunchError.INTERNAL_ERROR)
    // Unlike adoption, an unparsable project directory just becomes null and the launch goes on
    // with it.
    val projectDir = runCatching { Path.of(request.projectDirectory) }.getOrNull()

    // Classification happens before prompt preferences are checked, so an unavailable agent fails
    // with PROVIDER_UNAVAILABLE even when the launch mode would also be unsupported.
    val entry = when (val classified = classifyLaunchEntry(agentId, projectDir)) {
      is AcpProvisionedLaunchEntry.Launchable -> classified.entry
      is AcpProvisionedLaunchEntry.Pending ->
        return preparePendingProvisioningLaunch(request, projectDir, classified.pendingEntry)
      AcpProvisionedLaunchEntry.Unavailable ->
        return SessionLaunchOutcome.Failed(AgentPromptLaunchError.PROVIDER_UNAVAILABLE)
    }
    // A null preference list is read as an unsupported launch mode.
    val promptPreferences = acpLaunchPromptPreferences(request)
        ?: return SessionLaunchOutcome.Failed(AgentPromptLaunchError.UNSUPPORTED_LAUNCH_MODE)
    val facts = request.launchFacts(entry, projectDir, promptPreferences)
        ?: return SessionLaunchOutcome.Failed(AgentPromptLaunchError.INTERNAL_ERROR)

    // A new-session prepare input; the manager's boolean result maps to Ready or INTERNAL_ERROR.
    val prepared = AcpSessionManager.getInstance().prepare(
        ref = request.sessionRef,
        input = AcpPrepareInput.NewSession(
            facts,
        ),
    )
    return if (prepared) {
      SessionLaunchOutcome.Ready
    } else {
      SessionLaunchOutcome.Failed(AgentPromptLaunchError.INTERNAL_ERROR)
    }
  }

  // Builds facts from this request and overrides the initial prompt's mode with
  // planPromptModeForRuntime(). When there is no initial prompt, null is passed. A null result
  // fails the launch at both call sites.
  private fun SessionLaunchRequest.launchFacts(
      entry: AcpCatalogEntry,
      projectDir: Path?,
      promptPreferences: List<SessionPromptPreference>,
  ): AcpLaunchFacts? = acpLaunchFactsOrNull(
      sessionRef,
      route,
      entry,
      projectDir,
      sessionFolderAccessRequested,
      launchMode,
      promptPreferences,
      initialPrompt?.copy(
          promptMode = planPromptModeForRuntime(),
      ),
      published,
  )

  /**
   * Classifies the agent's launch entry as launchable, pending provisioning, or unavailable.
   */
  private suspend fun classifyLaunchEntry(
      agentId: AcpAgentId,
      projectDir: Path?,
  ): AcpProvisionedLaunchEntry = resolveProvisionedAcpLaunchEntry(
      id = agentId,
      projectDir = projectDir,
      catalog = AcpAgentsCatalog.instance,
      awaitCatalogEntryPresence = awaitCatalogEntryPresence,
      resolveInstalledEntry = resolveLaunchableEntry,
      resolveProvisioning = resolveProvisioning,
  )

  /**
   * Prepares a launch parked until the pending entry is provisioned.
   */
  private suspend fun preparePendingProvisioningLaunch(
      request: SessionLaunchRequest,
      projectDir: Path?,
      pendingEntry: AcpCatalogEntry,
  ): SessionLaunchOutcome {
    // Runs the same preference and fact checks as prepareLaunch, but against the pending entry. A
    // failure to build facts or to prepare maps to PROVIDER_UNAVAILABLE, not INTERNAL_ERROR.
    val promptPreferences = acpLaunchPromptPreferences(request)
        ?: return SessionLaunchOutcome.Failed(AgentPromptLaunchError.UNSUPPORTED_LAUNCH_MODE)
    val facts = request.launchFacts(pendingEntry, projectDir, promptPreferences)
        ?: return SessionLaunchOutcome.Failed(AgentPromptLaunchError.PROVIDER_UNAVAILABLE)

    // Despite being parked, the launch reports Ready when the manager accepts the
    // pending-provisioning input.
    LOG.info("[${request.threadId}] ACP launch parked pending provisioning of ${pendingEntry.id.fullId}")
    val ref = request.sessionRef
    // acpPendingProvisioningInput wraps the facts for a ref whose agent still awaits provisioning,
    // instead of the NewSession input used for launchable entries.
    val prepared = AcpSessionManager.getInstance().prepare(
        ref = ref,
        input = acpPendingProvisioningInput(ref, facts),
    )
    return if (prepared) {
      SessionLaunchOutcome.Ready
    } else {
      SessionLaunchOutcome.Failed(AgentPromptLaunchError.PROVIDER_UNAVAILABLE)
    }
  }

  override suspend fun releaseAbandonedLaunch(ref: SessionRef) {
    LOG.info("[$ref] releasing ACP runtime for an abandoned launch (view never published)")
    // Closes through getInstance, without the ownership check that runtimeClosed applies.
    AcpSessionManager.getInstance().close(ref)
  }

  // Holds what the destination's fork metadata needs: the source title at fork time, the chosen
  // source message id, and the provider fork, whose route, agent session id, working directory and
  // launch mode feed the binding payload.
  private data class PreparedFork(
      val sourceTitle: String,
      val sourceMessageId: String,
      val forked: AcpForkedAgentSession,
  )
}
