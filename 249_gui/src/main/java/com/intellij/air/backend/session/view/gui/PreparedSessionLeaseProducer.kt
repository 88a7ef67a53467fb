/*
 * Produces the state stream that the New Session screen collects while a session is prepared,
 * either for a real launch or only to read agent settings. Checks for agent kind, project,
 * adapter, resolved directory and trust run first, and each can end the stream with a single
 * Failed state. Once they pass, Starting is sent and a SessionLaunchRequest is built; for terminal
 * settings-only requests this first needs an ACP start config and a rewritten native route. The
 * resulting ref is held under an ownership lease while the session is registered, composer choices
 * are written and the adapter prepares the launch. The producer then reports Ready or Failed and
 * suspends until the channel closes, releasing the lease in finally.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.acp.api.AcpCustomAgentId
import com.intellij.air.backend.prompt.api.AcpGenerationSettingsDiscoverySource
import com.intellij.air.backend.prompt.api.AgentGenerationSettingsLookupRequest
import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.api.SessionAcpSettingsStartCommand
import com.intellij.air.backend.session.api.SessionLaunchOutcome
import com.intellij.air.backend.session.api.SessionLaunchRequest
import com.intellij.air.backend.session.api.sessionRef
import com.intellij.air.backend.session.launch.buildInitialPromptPreferences
import com.intellij.air.backend.session.log.getSessionProjection
import com.intellij.air.backend.session.runtime.service.AgentInitialInstructionsBuilder
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.acpAgentLaunchTargetId
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.session.logUntrustedAgentProject
import com.intellij.air.shared.session.terminalAgentLaunchTargetId
import com.intellij.air.shared.session.events.getLogSessionId
import com.intellij.air.shared.session.view.gui.ThreadGuiPreparedSessionPurpose
import com.intellij.air.shared.session.view.gui.ThreadGuiPreparedSessionRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiPreparedSessionState
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.diagnostic.rethrowControlFlowException
import java.nio.file.Path
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Each produce call runs one preparation for the held request against the backend API.
 */
internal class PreparedSessionLeaseProducer(
  private val request: ThreadGuiPreparedSessionRequest,
  private val api: BackendThreadGuiPreparedSessionApi,
) {
  suspend fun ProducerScope<ThreadGuiPreparedSessionState>.produce() {
    // The when has no else branch, so adding a purpose forces a decision here: SettingsOnly marks
    // preparation that records no launch state.
    val settingsPreparation = when (request.purpose) {
      ThreadGuiPreparedSessionPurpose.LaunchSession -> false
      ThreadGuiPreparedSessionPurpose.SettingsOnly -> true
    }
    // Agents whose declaration has applicationSession set are refused only when launching;
    // settings-only requests skip this check.
    if (!settingsPreparation) {
      val declaration = Agents.declaration(request.route.agentId)
      if (declaration?.applicationSession == true) {
        fail(AgentPromptLaunchError.UNSUPPORTED_LAUNCH_MODE)
        return
      }
    }
    // Terminal settings-only requests need no adapter yet, because their route is rewritten to an
    // ACP target further down and the adapter is resolved for that target.
    val terminalSettingsPreparation = settingsPreparation &&
      request.route.interactionSurfaceId == AgentThreadInteractionSurfaces.TERMINAL
    val project = api.resolveProject(request)
    val nativeAdapter = if (terminalSettingsPreparation) {
      null
    }
    else {
      api.resolveAdapter(request.route.targetId)
    }
    // These failures happen before Starting is sent, so the collector sees only Failed.
    if (project == null || (!terminalSettingsPreparation && nativeAdapter == null)) {
      BackendThreadGuiPreparedSessionApi.LOG.info("no structured runtime for ${request.route.targetId}; the New Session screen gets no agent controls")
      fail(AgentPromptLaunchError.UNSUPPORTED_LAUNCH_MODE)
      return
    }
    val projectDirectory = api.sourceProjectRouting.findLaunchProjectDirectory(
      request.sessionWorkspaceId,
      request.projectDirectory,
      project,
    )
    if (projectDirectory == null) {
      fail(AgentPromptLaunchError.PROJECT_DIRECTORY_UNKNOWN)
      return
    }
    // A mismatch with the normalized requested path is only logged; the resolved directory is the
    // one used from here on.
    if (projectDirectory != request.projectDirectory.normalizeAirPath()) {
      BackendThreadGuiPreparedSessionApi.LOG.warn(
        "Prepared session directory differs: workspace=${request.sessionWorkspaceId.value}, requested=${request.projectDirectory}, resolved=$projectDirectory",
      )
    }
    // The trust check also runs before Starting, so an untrusted directory never reaches session
    // creation.
    if (!api.isProjectDirectoryTrusted(Path.of(projectDirectory))) {
      logUntrustedAgentProject(
        "$projectDirectory is not trusted; the New Session screen prepares no session and gets no agent controls",
      )
      fail(AgentPromptLaunchError.WORKSPACE_UNTRUSTED)
      return
    }

    // Every failure after this point follows Starting in the stream.
    send(ThreadGuiPreparedSessionState.Starting)

    val airThreadId = api.newThreadId().value
    // Only terminal settings preparation yields a start config; it needs the agent's terminal
    // target id, support with acpSettingsPreparation enabled, and a StartConfig source.
    val acpSettingsStart = if (!terminalSettingsPreparation) {
      null
    }
    else {
      if (request.route.targetId != terminalAgentLaunchTargetId(request.route.agentId)) {
        fail(AgentPromptLaunchError.UNSUPPORTED_LAUNCH_MODE)
        return
      }
      val promptSupport = api.resolvePromptSupport(request.route)
      val capabilities = promptSupport?.capabilities
      if (promptSupport == null || capabilities == null || !capabilities.acpSettingsPreparation) {
        fail(AgentPromptLaunchError.UNSUPPORTED_LAUNCH_MODE)
        return
      }
      val source = promptSupport.resolveAcpSettingsPreparationSource(
        AgentGenerationSettingsLookupRequest(
          project = project,
          projectDirectory = Path.of(projectDirectory),
          sourceId = request.sourceId,
          agentId = request.route.agentId,
        ),
      )
      // Any other source kind, including null, ends with PROVIDER_UNAVAILABLE.
      source as? AcpGenerationSettingsDiscoverySource.StartConfig
      ?: run {
        fail(AgentPromptLaunchError.PROVIDER_UNAVAILABLE)
        return
      }
    }
    // For example, a thread id of abc gives the custom agent id settings-abc, so each preparation
    // gets its own native ACP target.
    val preparationRoute = if (terminalSettingsPreparation) {
      request.route.copy(
        targetId = acpAgentLaunchTargetId(AcpCustomAgentId("settings-$airThreadId").fullId),
        interactionSurfaceId = AgentThreadInteractionSurfaces.NATIVE,
      )
    }
    else {
      request.route
    }
    // On the non-terminal path nativeAdapter is already non-null from the earlier check; on the
    // terminal path the rewritten target is resolved here.
    val adapter = nativeAdapter ?: api.resolveAdapter(preparationRoute.targetId)
    if (adapter == null) {
      fail(AgentPromptLaunchError.UNSUPPORTED_LAUNCH_MODE)
      return
    }
    // Settings-only preparation never requests folder access, whatever the request says.
    val folderAccessRequested = request.sessionFolderAccessRequested && !settingsPreparation
    val launchPlan = SessionLaunchRequest(
      airThreadId = airThreadId,
      route = preparationRoute,
      sessionWorkspaceId = request.sessionWorkspaceId,
      projectDirectory = projectDirectory,
      launchMode = request.launchSettings.launchMode,
      sessionFolderAccessRequested = folderAccessRequested,
      sessionModeId = request.launchSettings.sessionModeId,
      generationPreferences = request.launchSettings.generationPreferences,
      initialPromptPreferences = buildInitialPromptPreferences(request.launchSettings),
      initialInstructions = AgentInitialInstructionsBuilder.getInstance().initialInstructions(
        request.sessionWorkspaceId,
        request.injectedInstructions,
      ),
      formalThread = false,
      acpSettingsStart = acpSettingsStart?.config?.let { config ->
        SessionAcpSettingsStartCommand(
          command = config.command,
          baseArgs = config.baseArgs,
          args = config.acpArgs,
          env = config.env,
          directory = config.workingDir,
        )
      },
      sourceId = request.sourceId,
      source = request.source,
      telemetrySessionId = if (settingsPreparation) null else request.telemetrySessionId,
    )
    val ref = launchPlan.sessionRef
    // For settings-only preparation, load shadow rollback is disabled and no session folder id is
    // attached.
    val preparedResource = BackendThreadGuiPreparedSessionApi.PreparedGuiSessionResource(
      adapter = adapter,
      ref = ref,
      leases = api.leases,
      identityRegistry = api.sessionIdentityRegistry,
      mcpServiceProvider = api.sessionMcpServiceProvider,
      allowLoadShadowRollback = !settingsPreparation,
      sessionFolderAccessRequested = folderAccessRequested,
      sessionFolderId = if (settingsPreparation) null else request.sessionFolderId,
    )
    // The ownership lease is taken before the try, so the finally releases it on every exit after
    // this, including the early returns through fail.
    val lease = api.ownership.acquireLease(ref, preparedResource)
    api.leases.acquire(ref)
    try {
      // Only launch preparations are registered; fail suspends until the channel closes, so the
      // lease stays held until then.
      if (!settingsPreparation && !api.registerPreparedSession(ref)) {
        fail(AgentPromptLaunchError.INTERNAL_ERROR)
        return
      }
      // Joins the session folder under the lease once registration has passed.
      api.ownership.joinSessionFolder(lease)
      if (!settingsPreparation) {
        // Composer choices are written before prepareLaunch, and folder consent only when the
        // original request asked for folder access.
        if (!api.writeComposerAgentUi(ref, request.agentUi)) {
          fail(AgentPromptLaunchError.SESSION_CHOICE_NOT_RECORDED)
          return
        }
        if (request.sessionFolderAccessRequested && !api.writeComposerFolderConsent(ref)) {
          fail(AgentPromptLaunchError.SESSION_CHOICE_NOT_RECORDED)
          return
        }
      }
      // Control-flow exceptions such as cancellation are rethrown; any other throwable is logged
      // and turned into an INTERNAL_ERROR outcome.
      val outcome = try {
        adapter.prepareLaunch(project, launchPlan)
      }
      catch (t: Throwable) {
        rethrowControlFlowException(t)
        BackendThreadGuiPreparedSessionApi.LOG.warn("[$ref] preparing the New Session screen's session failed", t)
        SessionLaunchOutcome.Failed(AgentPromptLaunchError.INTERNAL_ERROR)
      }
      when (outcome) {
        is SessionLaunchOutcome.Failed -> {
          send(ThreadGuiPreparedSessionState.Failed(outcome.error))
          close()
        }
        SessionLaunchOutcome.Ready -> {
          // Wait until the session log has been appended before reading its projection.
          getSessionProjection(ref)
            .awaitAppended(getLogSessionId(ref.localSessionId))
          val projection = getSessionProjection(ref)
            .projection(getLogSessionId(ref.localSessionId))
          // A session parked pending provisioning is reported as PROVIDER_UNAVAILABLE rather than
          // Ready.
          if (projection.awaitingProvisioning != null) {
            BackendThreadGuiPreparedSessionApi.LOG.info("[$ref] the prepared session is parked pending provisioning; no agent controls")
            send(ThreadGuiPreparedSessionState.Failed(AgentPromptLaunchError.PROVIDER_UNAVAILABLE))
            close()
          }
          else {
            // The adapter is connected for the ref before Ready is sent.
            adapter.connectOnRestore(ref)
            send(
              ThreadGuiPreparedSessionState.Ready(
                ThreadGuiRef(
                  localIdentity = ref.localIdentity,
                  sessionWorkspaceId = request.sessionWorkspaceId,
                  projectDirectory = projectDirectory,
                  frameProjectId = request.frameProject,
                ),
              ),
            )
          }
        }
      }
      // After Ready this holds the lease for as long as the collector stays subscribed; on the
      // failure branches the channel is already closed.
      awaitClose()
    }
    finally {
      // Runs on normal completion, early return, exception and cancellation alike.
      api.ownership.releaseLease(lease)
    }
  }

  /**
   * Sends one Failed state and closes the channel; awaitClose then completes because the channel
   * is already closed, and the caller returns right after.
   */
  private suspend fun ProducerScope<ThreadGuiPreparedSessionState>.fail(error: AgentPromptLaunchError) {
    send(ThreadGuiPreparedSessionState.Failed(error))
    close()
    awaitClose()
  }
}
