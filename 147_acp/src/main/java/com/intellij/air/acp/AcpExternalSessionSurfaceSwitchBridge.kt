/*
 * Lets one conversation move between a terminal surface and a native ACP surface, but only for
 * agents listed in a folded mapping of ACP agent ids to agent ids. counterpart names the other
 * side of a pair. resolveCounterpartSessionId finds the session id that side should open: the
 * agent session id for the terminal, or a structured ACP session for the native side, which it
 * reuses, imports, or parks until provisioning finishes. sessionLeftForCounterpart records a
 * handoff and closes the ACP runtime when a native row leaves for the terminal. Every log, import,
 * provisioning and runtime call goes through a constructor function, so any of them can be
 * replaced. Pairs are rebuilt from foldedMappings on each call and nothing is cached.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpCatalogEntry
import com.intellij.air.backend.session.api.AgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.AgentSessionSourceRef
import com.intellij.air.backend.session.api.AgentSessionSurfaceCounterpart
import com.intellij.air.backend.session.api.AgentSessionSurfaceCounterpartResolution
import com.intellij.air.backend.session.api.AgentSessionSurfaceSwitchBridge
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.DefaultAgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.resolveIdentity
import com.intellij.air.backend.session.api.toSessionRef
import com.intellij.air.backend.session.log.SessionEventLog
import com.intellij.air.backend.session.log.StructuredSessionLaunchSpecs
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.EventVisibility
import com.intellij.air.backend.session.log.models.RuntimeKind
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.identity.AgentSessionIdentity
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.acpAgentIdFromLaunchTargetId
import com.intellij.air.shared.core.thread.acpAgentLaunchTargetId
import com.intellij.air.shared.core.thread.terminalAgentLaunchTargetId
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.FOLDED_ACP_AGENTS
import com.intellij.openapi.project.Project
import java.nio.file.Path
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Each constructor function defaults to a call into SessionEventLog for the row's session log key,
 * or into AcpSessionManager. Tests or callers can pass other functions without changing the
 * resolution order below.
 */
class AcpExternalSessionSurfaceSwitchBridge(
  private val foldedMappings: () -> Map<String, AgentId> = { FOLDED_ACP_AGENTS },
  private val namespaceResolver: AgentSessionNamespaceResolver = DefaultAgentSessionNamespaceResolver,
  private val classifyLaunchEntry: suspend (AcpAgentId, Path) -> AcpProvisionedLaunchEntry = ::classifyProvisionedLaunchEntry,
  private val boundStructuredSession: (SessionLogPathKey, AgentLaunchTargetId, String) -> SessionId? = { pathKey, targetId, agentSessionId ->
    SessionEventLog.forKey(pathKey).eventStore.sessionBoundToAgentSession(
      runtimeKind = RuntimeKind.Acp,
      agentSessionId = agentSessionId,
      launchTargetId = targetId,
    )
  },
  private val persistedAgentSessionId: (SessionLogPathKey, SessionId, AgentLaunchTargetId) -> String? = { pathKey, threadId, targetId ->
    SessionEventLog.forKey(pathKey).eventStore.projection(threadId).runtimeBinding
      ?.let { binding ->
        binding.agentSessionId?.takeIf {
          // The stored agent session id counts only when the binding is an ACP binding for this
          // exact launch target and the id is not blank. Any other case yields null, which makes
          // sessionLeftForCounterpart skip the handoff.
          binding.runtimeKind == RuntimeKind.Acp && binding.launchTargetId == targetId && it.isNotBlank()
        }
      }
  },
  private val recordSurfaceHandoff: (SessionLogPathKey, SessionId, String) -> Unit = { pathKey, threadId, agentSessionId ->
    SessionEventLog.forKey(pathKey).recordEvent(
      sessionId = threadId,
      source = EventSource.Runtime,
      type = SessionEventType.SessionSurfaceHandedOff,
      payload = buildJsonObject {
        // The audit-only event names the terminal as the target surface and carries the agent
        // session id that the terminal resumes.
        put("targetInteractionSurfaceId", AgentThreadInteractionSurfaces.TERMINAL)
        put("agentSessionId", agentSessionId)
      },
      visibility = EventVisibility.AuditOnly,
    )
  },
  private val retireRuntime: suspend (SessionRef) -> Unit = { ref -> AcpSessionManager.getInstance().close(ref) },
  private val importSession: suspend (
    ref: SessionRef,
    route: AgentLaunchRoute,
    entry: AcpCatalogEntry,
    identity: AgentSessionIdentity,
    workingDir: Path,
    initialDisplayOrderAt: Long,
    title: String?,
  ) -> AcpSessionImportResult = { ref, route, entry, identity, workingDir, initialDisplayOrderAt, title ->
    AcpSessionManager.getInstance().importExistingAgentSession(ref, route, entry, identity, workingDir, initialDisplayOrderAt, title)
  },
  private val parkImport: suspend (
    ref: SessionRef,
    route: AgentLaunchRoute,
    entry: AcpCatalogEntry,
    identity: AgentSessionIdentity,
    workingDir: Path,
    initialDisplayOrderAt: Long,
    title: String?,
  ) -> Boolean = parkImport@{ ref, route, entry, identity, workingDir, initialDisplayOrderAt, title ->
    val facts = acpLaunchFactsOrNull(ref, route, entry, workingDir) ?: return@parkImport false
    // Parking returns false without calling the manager when acpLaunchFactsOrNull finds no launch
    // facts. Otherwise the Boolean from prepare, given a pending provisioning input, decides the
    // outcome.
    AcpSessionManager.getInstance().prepare(
      ref,
      acpPendingProvisioningInput(ref, facts, identity, initialDisplayOrderAt, title),
    )
  },
  private val reopenArchivedRowBeforeImport: suspend (
    path: String,
    projectDirectory: String,
    row: AgentThread,
  ) -> Boolean = ::reopenArchivedRowBeforeImport,
) : AgentSessionSurfaceSwitchBridge {

  // Returns null for targets outside every folded pair. The terminal target maps to the ACP target
  // on the native surface; every other paired target maps to the terminal target on the terminal
  // surface.
  override fun counterpart(targetId: AgentLaunchTargetId): AgentSessionSurfaceCounterpart? {
    val pair = foldedPair(targetId) ?: return null
    return if (targetId == pair.terminalTargetId) {
      AgentSessionSurfaceCounterpart(
        targetId = pair.acpTargetId,
        surfaceId = AgentThreadInteractionSurfaces.NATIVE,
      )
    } else {
      AgentSessionSurfaceCounterpart(
        targetId = pair.terminalTargetId,
        surfaceId = AgentThreadInteractionSurfaces.TERMINAL,
      )
    }
  }

  // Checks run in a fixed order and stop at the first Failed: blank id, unpaired target, ACP-side
  // row, an already bound session, agent availability, local identity log, archived reopen, then
  // import or park. Nothing is reopened or imported until the earlier checks pass.
  override suspend fun resolveCounterpartSessionId(
    project: Project,
    path: String,
    projectDirectory: String,
    row: AgentThread,
  ): AgentSessionSurfaceCounterpartResolution {
    val sessionId = row.id
    if (sessionId.isBlank()) {
      return AgentSessionSurfaceCounterpartResolution.Failed("The session ID is blank.")
    }
    val pair = foldedPair(row.launchTargetId)
      ?: return AgentSessionSurfaceCounterpartResolution.Failed(
        "No interaction surface pair is registered for launch target ${row.launchTargetId.value}.",
      )
    val sessionLogKey = SessionLogPathKey.ofProjectDirectory(projectDirectory)

    if (row.launchTargetId == pair.acpTargetId) {
      // The row lives on the ACP surface: the terminal resumes the agent session the row names.
      val cliSessionId = row.agentSessionId?.takeIf { it.isNotBlank() }
      if (cliSessionId == null) {
        LOG.info("cannot open $sessionId on the terminal: the row names no ${pair.acpAgentFullId} session")
        return AgentSessionSurfaceCounterpartResolution.Failed(
          "The structured session does not name a ${pair.acpAgentFullId} agent session.",
        )
      }
      // Only the final result after a successful import or park passes acpPermissionBypass as
      // true. The terminal resume here and a reused bound session both pass false.
      return resolvedCounterpart(sessionId = cliSessionId, acpPermissionBypass = false)
    }

    // A terminal row without an agent session id uses its own id as the agent session id.
    val agentSessionId = row.agentSessionId?.takeIf { it.isNotBlank() } ?: sessionId
    // Reuse a structured session already bound to this agent session instead of importing it again.
    boundStructuredSession(sessionLogKey, pair.acpTargetId, agentSessionId)?.let { boundId ->
      LOG.info("[$boundId] reusing the structured session already bound to ${pair.acpAgentFullId} session $agentSessionId")
      // A reused bound session returns its structured id before classification, the archive reopen
      // or any import, so a repeated switch of the same agent session does not import it a second
      // time.
      return resolvedCounterpart(sessionId = boundId.value, acpPermissionBypass = false)
    }

    val workingDir = Path.of(projectDirectory)
    // Classification runs before the identity check and the archive reopen, so an unavailable
    // agent fails without reopening an archived row.
    val classified = classifyLaunchEntry(pair.acpAgentId, workingDir)
    if (classified is AcpProvisionedLaunchEntry.Unavailable) {
      // Checked before the import: there is nothing to open for an agent that cannot run here.
      LOG.info("cannot open $sessionId on the ACP surface: ${pair.acpAgentFullId} is unavailable here")
      return AgentSessionSurfaceCounterpartResolution.Failed(
        "ACP agent ${pair.acpAgentFullId} is unavailable for the selected UI.",
      )
    }
    // The row's own local identity is used when present; a new local id is created only for rows
    // without one.
    val localIdentity = row.localIdentity
    val rowRef = localIdentity?.let { toSessionRef(it) }
    // If the row's local identity resolves to the session log of a different project directory
    // than projectDirectory, the switch fails here, before any reopen or import.
    if (rowRef != null && rowRef.pathKey != sessionLogKey) {
      // A local identity from another session log is refused before anything is bound.
      LOG.warn("cannot open $sessionId on the ACP surface: local identity ${rowRef.pathKey.value} does not match $projectDirectory")
      return AgentSessionSurfaceCounterpartResolution.Failed(
        AcpBundle.message("acp.surface.switch.local.identity.project.mismatch"),
      )
    }
    if (row.archived) {
      // Archived rows are reopened before the import.
      if (!reopenArchivedRowBeforeImport(path, projectDirectory, row)) {
        return AgentSessionSurfaceCounterpartResolution.Failed(
          AcpBundle.message("acp.surface.switch.archived.reopen.failed"),
        )
      }
    }

    // Import the agent session into a structured ACP session. The title and display order are
    // taken from the terminal row.
    val route = AgentLaunchRoute(
      agentId = pair.agentId,
      targetId = pair.acpTargetId,
      interactionSurfaceId = AgentThreadInteractionSurfaces.NATIVE,
    )
    // The namespace resolver derives the identity from the agent id, the ACP launch target, the
    // agent session id and the working directory.
    val identity = resolveIdentity(
      namespaceResolver = namespaceResolver,
      source = AgentSessionSourceRef(
        agentId = route.agentId,
        launchTargetId = route.targetId,
        agentSessionId = AgentSessionId(agentSessionId),
      ),
      workingDir = workingDir,
    )
    // A blank title or one that only repeats the row id is dropped. For example, a row with id abc
    // and title abc imports with a null title.
    val rowTitle = row.title.takeIf { it.isNotBlank() && it != row.id }
    // Rows without a local identity get a fresh structured session id.
    val ref = rowRef ?: SessionRef(
      pathKey = sessionLogKey,
      localSessionId = StructuredSessionLaunchSpecs.newStructuredSessionId(),
    )

    // A null failureDetails means the import or park succeeded; a string is the reason for
    // refusing the switch.
    val failureDetails = when (classified) {
      is AcpProvisionedLaunchEntry.Launchable -> {
        when (val result = importSession(
          ref,
          route,
          classified.entry,
          identity,
          workingDir,
          row.displayOrderAt,
          rowTitle,
        )) {
          // Only Imported counts as success; Failed passes its details through as the refusal
          // message.
          AcpSessionImportResult.Imported -> null
          is AcpSessionImportResult.Failed -> result.details
        }
      }
      is AcpProvisionedLaunchEntry.Pending -> {
        // The agent is still being provisioned: park the import until provisioning finishes.
        LOG.info("[${ref.localSessionId}] parking the ACP surface switch of $sessionId pending provisioning of ${pair.acpAgentFullId}")
        // A successful park counts as success. The caller gets the ref's id now, while the session
        // waits for provisioning to finish.
        if (parkImport(ref, route, classified.pendingEntry, identity, workingDir, row.displayOrderAt, rowTitle)) {
          null
        } else {
          "The ACP session import could not wait for agent provisioning."
        }
      }
      // This branch cannot be reached because Unavailable returned earlier. It exists only to keep
      // the when exhaustive.
      AcpProvisionedLaunchEntry.Unavailable -> error("handled above")
    }
    if (failureDetails != null) {
      LOG.info("[${ref.localSessionId}] ${pair.acpAgentFullId} did not adopt session $sessionId; refusing the surface switch")
      return AgentSessionSurfaceCounterpartResolution.Failed(failureDetails)
    }
    // The returned id is the row's own local session id when it had one, otherwise the newly
    // created structured id.
    return resolvedCounterpart(sessionId = ref.localSessionId.value, acpPermissionBypass = true)
  }

  // Acts only for a non-blank row on the ACP side of a folded pair. Terminal rows and unpaired
  // targets return without recording anything.
  override suspend fun sessionLeftForCounterpart(
    project: Project,
    path: String,
    projectDirectory: String,
    row: AgentThread,
  ) {
    val sessionId = row.id
    val pair = foldedPair(row.launchTargetId) ?: return
    if (row.launchTargetId != pair.acpTargetId || sessionId.isBlank()) return
    val sessionLogKey = SessionLogPathKey.ofProjectDirectory(projectDirectory)
    // The row id serves both as the structured thread id and, further below, as the local session
    // id of the runtime to retire.
    val threadId = SessionId(sessionId)
    // Only mark a handoff when a structured session has the row's agent session bound to it.
    val agentSessionId = persistedAgentSessionId(sessionLogKey, threadId, pair.acpTargetId)
    if (agentSessionId == null) {
      LOG.info("[$threadId] not marking a handoff to the terminal: no structured ${pair.acpAgentFullId} session is bound to it")
      return
    }
    LOG.info("[$threadId] handed to the terminal as ${pair.acpAgentFullId} session $agentSessionId; its transcript may go stale")
    // Record the handoff to the terminal, then retire the ACP runtime.
    recordSurfaceHandoff(sessionLogKey, threadId, agentSessionId)
    // The runtime is closed after the handoff is recorded, so if closing throws, the handoff event
    // is already in the log.
    retireRuntime(SessionRef(sessionLogKey, sessionId))
  }

  /**
   * Resolves the folded pair [targetId] belongs to, or null when it belongs to no folded agent.
   * Either side of a folded pair resolves to the pair; only mapped agents have pairs.
   */
  private fun foldedPair(targetId: AgentLaunchTargetId): FoldedPair? {
    // The mappings are read once per call, so a changed mapping takes effect on the next lookup.
    val mappings = foldedMappings()
    val acpAgentId = acpAgentIdFromLaunchTargetId(targetId)
    if (acpAgentId != null) {
      // Only the canonical spelling of an ACP agent id earns a pair.
      val agentId = mappings[acpAgentId] ?: return null
      // This returns null when the mapped ACP id fails to parse or is not its own canonical full
      // id.
      return foldedPairFor(agentId = agentId, acpAgentFullId = acpAgentId)
    }
    // A terminal target is matched by comparing it with each mapped agent's terminal target. An
    // entry whose ACP id is not canonical is skipped, so a later entry for the same agent can
    // still match.
    for ((acpAgentFullId, agentId) in mappings) {
      if (targetId == terminalAgentLaunchTargetId(agentId)) {
        return foldedPairFor(agentId = agentId, acpAgentFullId = acpAgentFullId) ?: continue
      }
    }
    return null
  }

  private fun foldedPairFor(agentId: AgentId, acpAgentFullId: String): FoldedPair? {
    // The id must parse and then print back as exactly the same full id; any other spelling gets
    // no pair.
    val acpAgentId = AcpAgentId.tryToParse(acpAgentFullId) ?: return null
    if (acpAgentId.fullId != acpAgentFullId) return null
    return FoldedPair(
      agentId = agentId,
      acpAgentId = acpAgentId,
      acpAgentFullId = acpAgentFullId,
      terminalTargetId = terminalAgentLaunchTargetId(agentId),
      acpTargetId = acpAgentLaunchTargetId(acpAgentFullId),
    )
  }

  // Holds both launch targets of one folded agent, both derived from agentId and acpAgentFullId,
  // so either side can be compared with a row's launch target.
  private class FoldedPair(
    val agentId: AgentId,
    val acpAgentId: AcpAgentId,
    @JvmField val acpAgentFullId: String,
    val terminalTargetId: AgentLaunchTargetId,
    val acpTargetId: AgentLaunchTargetId,
  )

}
