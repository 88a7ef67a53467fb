/*
 * Picks the enabled Junie native spawn target, then either starts an automation run as a new
 * session or continues it by sending a prompt into an existing session, and can wait until a
 * session finishes a turn. Each dependency comes from a provider lambda that is called on use, so
 * the platform services are looked up per call unless replacements are passed in. Both the start
 * and continue paths build the prompt from the run plus optional changed-files evidence.
 * Completion is judged only by watching emissions of the sessions state flow, in three phases,
 * each bounded by its own timeout.
 */
package com.intellij.air.backend.session.runtime.automation

import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapters
import com.intellij.air.backend.session.api.AgentSessionSpawnTarget
import com.intellij.air.backend.session.api.SessionPromptDeliveryReceipt
import com.intellij.air.backend.session.api.SessionPromptRequest
import com.intellij.air.backend.session.api.sessionWorkspaceIdFromBackendPathOrNull
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.service.AgentSessionChangedFilesKey
import com.intellij.air.backend.session.runtime.service.AgentSessionChangedFilesService
import com.intellij.air.backend.session.runtime.service.AgentThreadLaunchService
import com.intellij.air.backend.session.runtime.service.backendAgentCatalogSnapshot
import com.intellij.air.backend.session.runtime.service.findOpenSourceProjectByPath
import com.intellij.air.backend.session.runtime.service.resolveLaunchProjectDirectory
import com.intellij.air.backend.session.runtime.service.startSpawnedSession
import com.intellij.air.backend.session.runtime.state.AgentThreadsStateStore
import com.intellij.air.settings.AgentIdSettingsService
import com.intellij.air.settings.AgentSettings
import com.intellij.air.shared.core.parseAirPathOrNull
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.session.JUNIE_AGENT_ID
import com.intellij.air.shared.session.isAgentEnabled
import com.intellij.air.shared.session.state.AgentSessionId
import com.intellij.openapi.components.service
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

/**
 * The production automation agent launcher.
 *
 * Automations run on Junie only, launched through its native interaction surface. A new run starts
 * a fresh session; a later run may continue an existing session of the same workspace.
 */
internal class AgentAutomationLaunchServiceImpl(
  private val spawnTargetsProvider: suspend () -> List<AgentSessionSpawnTarget> = {
    pinnedAgentSessionSpawnTargets()
  },
  private val launchServiceProvider: () -> AgentThreadLaunchService = {
    service<AgentThreadLaunchService>()
  },
  private val settingsServiceProvider: () -> AgentIdSettingsService = {
    service<AgentIdSettingsService>()
  },
  private val sessionsProvider: () -> StateFlow<AgentThreadsState> = {
    service<AgentThreadsStateStore>().state
  },
) : AgentAutomationLaunchService {

  // Returns null in two cases: Junie is disabled, or no spawn target matches. The enabled check
  // runs first, so the spawn-target provider is not called at all while Junie is disabled.
  override suspend fun automationAgent(): AgentSessionSpawnTarget? {
    // Junie is the only agent an automation may boot, and only when it is enabled.
    val enabled = backendAgentCatalogSnapshot().isAgentEnabled(settingsServiceProvider(), JUNIE_AGENT_ID)
    if (!enabled) {
      if (AUTOMATION_LOG.isDebugEnabled) {
        AUTOMATION_LOG.debug("Automations need Junie, and Junie is disabled")
      }
      return null
    }
    // When several targets match, the order of the provider's list decides which one is used.
    val target = spawnTargetsProvider()
      .firstOrNull { it.agentId == JUNIE_AGENT_ID && it.interactionSurfaceId == AgentThreadInteractionSurfaces.NATIVE }
    // A missing target is only logged; the caller gets the same null as in the disabled case.
    if (target == null) {
      if (AUTOMATION_LOG.isDebugEnabled) {
        AUTOMATION_LOG.debug("Automations need Junie, and Junie has no available launch target")
      }
    }
    return target
  }

  // Returns null without calling onPrepared when there is no agent or no launchable workspace.
  // Otherwise the result of startSpawnedSession is returned as is, and onPrepared is handed
  // through to it unchanged.
  override suspend fun start(run: AutomationRun, onPrepared: (AgentSessionId) -> Unit): AgentSessionId? {
    val agent = automationAgent() ?: return null
    val workspacePath = run.workspacePath
    val workspaceId = workspacePath.sessionWorkspaceIdFromBackendPathOrNull()
    // Null if the resolved directory does not parse as a path; a parsed path is normalized before
    // use.
    val projectDirectory = workspacePath.resolveLaunchProjectDirectory().parseAirPathOrNull()?.normalize()
    // Either value missing makes the workspace unusable, and this counts as a warning rather than
    // debug noise.
    if (workspaceId == null || projectDirectory == null) {
      AUTOMATION_LOG.warn("The automation agent of ${run.automation.id} has no launchable workspace in $workspacePath")
      return null
    }
    // Evidence may be null or an empty map; automationPrompt receives it either way.
    val prompt = automationPrompt(run, evidence(workspacePath, run.triggers))
    if (AUTOMATION_LOG.isDebugEnabled) {
      AUTOMATION_LOG.debug("AIR starts the first ${agent.agentId} session of ${run.automation.id} in $workspacePath")
    }
    if (AUTOMATION_LOG.isTraceEnabled) {
      // The exact prompt goes to the trace log only.
      AUTOMATION_LOG.trace("The prompt of ${run.automation.id} for its new session:\n$prompt")
    }
    return launchServiceProvider().startSpawnedSession(
      spawnTarget = agent,
      workspaceId = workspaceId,
      projectDirectory = projectDirectory,
      prompt = prompt,
      onPrepared = onPrepared,
    )
  }

  // False tells the caller to replace the session. That happens on a workspace mismatch, when no
  // runtime adapter is found, when the prompt is refused, or when the receipt is NotDispatched.
  // Every other outcome returns true.
  override suspend fun continueRun(session: AgentSessionId, run: AutomationRun): Boolean {
    // A session that runs in another workspace cannot continue this run; it gets replaced.
    if (session.workspaceId.value != run.workspacePath) {
      AUTOMATION_LOG.info(
        "The automation agent of ${run.automation.id} runs in ${session.workspaceId.value}, not in ${run.workspacePath}, " +
        "so AIR replaces that session",
      )
      return false
    }
    // The runtime adapter is found by the session's launch target id; without one there is nothing
    // to send the prompt to.
    val adapter = AgentSessionRuntimeAdapters.resolvedOrNull(session.launchTargetId)
    if (adapter == null) {
      if (AUTOMATION_LOG.isDebugEnabled) {
        AUTOMATION_LOG.debug(
          "No runtime owns ${session.launchTargetId}, so its automation session cannot continue",
        )
      }
      return false
    }
    val prompt = automationPrompt(run, evidence(run.workspacePath, run.triggers))
    if (AUTOMATION_LOG.isTraceEnabled) {
      AUTOMATION_LOG.trace("The prompt of ${run.automation.id} for session ${session.providerSessionId}:\n$prompt")
    }
    // The prompt goes to the session's runtime reference. Admission is only acceptance; delivery
    // is reported later through the receipt.
    val admission = adapter.sendPrompt(session.runtimeRef(), SessionPromptRequest(prompt = prompt))
    if (!admission.accepted) {
      // A session that refuses the prompt gets replaced.
      AUTOMATION_LOG.info(
        "The automation agent session ${session.providerSessionId} refused the prompt of ${run.automation.id}, so AIR replaces that session",
      )
      return false
    }
    if (AUTOMATION_LOG.isDebugEnabled) {
      AUTOMATION_LOG.debug("Session ${session.providerSessionId} took the prompt of ${run.automation.id}")
    }
    // Waits at most one run timeout for the delivery receipt of the accepted prompt.
    val turn = withTimeoutOrNull(RUN_TIMEOUT) { admission.deliveryReceipt?.await() }
    when (turn) {
      is SessionPromptDeliveryReceipt.Consumed -> {
        if (AUTOMATION_LOG.isDebugEnabled) {
          AUTOMATION_LOG.debug("The turn of ${run.automation.id} ended as ${turn.stopReason}")
        }
      }
      is SessionPromptDeliveryReceipt.NotDispatched -> {
        // The agent did not take the prompt into a turn; the session gets replaced.
        AUTOMATION_LOG.info(
          "The automation agent session ${session.providerSessionId} did not dispatch the prompt of ${run.automation.id}: ${turn.reason}",
        )
        return false
      }
      else -> {
        // Covers the null cases and any other receipt type. The message tells them apart: a null
        // turn with a receipt present prints "no answer", meaning the wait timed out, while a
        // missing receipt prints "no receipt".
        AUTOMATION_LOG.warn(
          "The automation agent turn of ${run.automation.id} ended as ${turn ?: admission.deliveryReceipt?.let { "no answer" } ?: "no receipt"}",
        )
      }
    }
    // A timed-out or unrecognised turn is only logged as a warning, so the session is kept.
    return true
  }

  // Maps each distinct trigger session to the paths of its changed files. Returns null when the
  // setting is off or no open project matches the path. Returns an empty map when no trigger
  // session has an entry. For example, triggers naming sessions A, A and B, where only A has an
  // entry, give {A: A's paths}.
  private fun evidence(workspacePath: String, triggers: List<AutomationTrigger>): Map<AgentSessionId, List<String>>? {
    // Changed files count as evidence only while that setting is on.
    if (!service<AgentSettings>().sessionChangedFilesEnabled) {
      if (AUTOMATION_LOG.isDebugEnabled) {
        AUTOMATION_LOG.debug("The changed files of a session are off, so the run of $workspacePath carries no evidence")
      }
      return null
    }
    val project = findOpenSourceProjectByPath(workspacePath) ?: return null
    // Reads the current snapshot value once, with no waiting for later updates.
    val snapshot = AgentSessionChangedFilesService.getInstance(project).snapshotFlow.value
    val evidence = triggers
      .mapNotNull { it.session }
      .distinct()
      .mapNotNull { session ->
        val key = AgentSessionChangedFilesKey(
          sessionWorkspaceId = session.workspaceId.value,
          agentId = session.agentId,
          providerSessionId = session.providerSessionId,
          launchTargetId = session.launchTargetId,
        )
        // The key is built from four fields of the session, and it must equal the key under which
        // the snapshot stored the entry; a session whose key has no entry is dropped.
        snapshot.entriesBySessionKey[key]?.let { session to it.files.map { file -> file.path } }
      }
      .toMap()
    // Logs a file count for each session, not the file paths themselves.
    if (AUTOMATION_LOG.isTraceEnabled) {
      AUTOMATION_LOG.trace(
        "The evidence of $workspacePath names ${evidence.entries.joinToString { "${it.key.providerSessionId}=${it.value.size} files" }}",
      )
    }
    return evidence
  }

  // Each timeout just returns after logging; nothing is thrown and the session is left running.
  // The worst case is 2 + 1 + 60 = 63 minutes.
  override suspend fun awaitCompletion(session: AgentSessionId) {
    // Waits for the session to appear, to start a turn and to leave it, each within its own timeout.
    val sessions = sessionsProvider()
    val visible = withTimeoutOrNull(APPEAR_TIMEOUT) {
      // StateFlow.first checks the current value before waiting, so a session that is already
      // listed passes at once.
      sessions.first { state -> session in state.items.map { it.identity } }
    }
    if (visible == null) {
      AUTOMATION_LOG.warn("The automation agent session ${session.providerSessionId} never appeared in Agent Sessions")
      return
    }
    // The turn-start phase begins only after the session is visible, and it fails if no emission
    // shows turnActive true within one minute.
    val turnStart = withTimeoutOrNull(TURN_START_TIMEOUT) {
      sessions.first { state ->
        state.items.any { it.identity == session && it.snapshot?.turnActive == true }
      }
    }
    if (turnStart == null) {
      // A session that never starts a turn is only logged at debug level.
      if (AUTOMATION_LOG.isDebugEnabled) {
        AUTOMATION_LOG.debug("The automation agent session ${session.providerSessionId} started no turn")
      }
      return
    }
    // An item whose snapshot is null does not count as idle, because null == false is false. A
    // ledger revision for the ended turn must also be present.
    val turn = withTimeoutOrNull(RUN_TIMEOUT) {
      sessions.first { state ->
        state.items.any {
          it.identity == session &&
          it.turnEndedLedgerRevision != null &&
          it.snapshot?.turnActive == false
        }
      }
    }
    // A session still working after RUN_TIMEOUT is not stopped. The method returns so the caller
    // can go on.
    if (turn == null) {
      AUTOMATION_LOG.warn(
        "The automation agent session ${session.providerSessionId} still works. " +
        "The next automation may start",
      )
      return
    }
    if (AUTOMATION_LOG.isDebugEnabled) {
      AUTOMATION_LOG.debug("The automation agent session ${session.providerSessionId} left its turn")
    }
  }

  // RUN_TIMEOUT is shared by the receipt wait in continueRun and the turn-end phase of
  // awaitCompletion.
  private companion object {
    val APPEAR_TIMEOUT: Duration = 2.minutes
    val TURN_START_TIMEOUT: Duration = 1.minutes
    val RUN_TIMEOUT: Duration = 60.minutes
  }
}
