/*
 * Switches one session of a folded agent between its terminal surface and its ACP surface.
 * counterpart maps a launch target to the other target in its pair. resolveCounterpartSessionId
 * finds or adopts the local session to open on that other side. sessionLeftForCounterpart records
 * the handoff and retires the runtime, but only when a session leaves the ACP surface. Every entry
 * point rebuilds the folded pair from foldedMappings on each call. All collaborators arrive as
 * constructor lambdas with defaults, so each step of the terminal-to-ACP path can be swapped on
 * its own.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.backend.session.api.AgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.AgentSessionSourceRef
import com.intellij.air.backend.session.api.AgentSessionSurfaceCounterpart
import com.intellij.air.backend.session.api.AgentSessionSurfaceCounterpartResolution
import com.intellij.air.backend.session.api.AgentSessionSurfaceSwitchBridge
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.DefaultAgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.SessionIdentityLookup
import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.resolveIdentity
import com.intellij.air.backend.session.api.toSessionRef
import com.intellij.air.backend.session.log.SessionLog
import com.intellij.air.backend.session.log.SessionProjectionAccess
import com.intellij.air.backend.session.log.sessionId
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.acpAgentIdFromLaunchTargetId
import com.intellij.air.shared.core.thread.acpAgentLaunchTargetId
import com.intellij.air.shared.core.thread.terminalAgentLaunchTargetId
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.FOLDED_ACP_AGENTS
import com.intellij.air.shared.session.events.EventSource
import com.intellij.air.shared.session.events.EventVisibility
import com.intellij.air.shared.session.events.RuntimeKind
import com.intellij.air.shared.session.events.SessionId
import com.intellij.air.shared.session.events.SessionLifecycleEventCodec
import com.intellij.air.shared.session.events.SessionSurfaceHandedOff
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.nio.file.Path
import kotlin.coroutines.cancellation.CancellationException

/**
 * The ACP adapter of the surface switch between a folded agent's terminal and ACP surfaces. The folded
 * mappings of [foldedMappings] are re-read on every resolve/counterpart query.
 * An agent that still awaits provisioning resolves as pending: the session is adopted at once, flagged
 * [AcpExternalSessionAdoption.awaitingProvisioning].
 */
class AcpExternalSessionSurfaceSwitchBridge(
  private val foldedMappings: () -> Map<String, AgentId> = { FOLDED_ACP_AGENTS },
  private val namespaceResolver: AgentSessionNamespaceResolver = DefaultAgentSessionNamespaceResolver,
  private val classifyLaunchEntry: suspend (AcpAgentId, Path) -> AcpProvisionedLaunchEntry =
    { agentId, path ->
      try {
        // The default classifier first resolves the template launch. It then asks whether that
        // entry still needs provisioning: a non-null pending entry makes the result Pending, and
        // null makes it Launchable.
        val service = service<AcpProvisionedAgentLaunchService>()
        val entry = service.resolveTemplateLaunch(agentId, path)
        val pendingEntry = service.pendingLaunchIfNeedsProvisioning(agentId, entry)
        if (pendingEntry == null) {
          AcpProvisionedLaunchEntry.Launchable(entry)
        } else {
          AcpProvisionedLaunchEntry.Pending(pendingEntry)
        }
      } catch (cancellation: CancellationException) {
        // Cancellation is rethrown first, so a cancelled coroutine is not turned into Pending or
        // Unavailable by the catches below.
        throw cancellation
      } catch (error: AcpAgentLaunchRecoveryFailedException) {
        // A failed launch recovery becomes Pending with the exception's pending entry, and an
        // unavailable agent becomes Unavailable. Any other exception propagates to the caller of
        // resolveCounterpartSessionId.
        AcpProvisionedLaunchEntry.Pending(error.pendingEntry)
      } catch (unavailable: AcpAgentUnavailableException) {
        AcpProvisionedLaunchEntry.Unavailable
      }
    },
  private val sessionIdentityRegistry: SessionIdentityRegistryService = AcpSessionIdentityRegistryDelegate,
  private val recordSurfaceHandoff: (SessionLogPathKey, SessionId, AgentSessionId) -> Unit =
    { pathKey, threadId, agentSessionId ->
      SessionLog.forKey(pathKey).recordEvent(
        sessionId = threadId,
        source = EventSource.Runtime,
        type = SessionSurfaceHandedOff.type,
        payloadJson = JsonObject(
          SessionLifecycleEventCodec.encode(SessionSurfaceHandedOff) +
            buildJsonObject {
              // These keys are added to the codec's encoding of the event; with Kotlin map plus,
              // any key of the same name from the codec is replaced by these values.
              put("targetInteractionSurfaceId", AgentThreadInteractionSurfaces.TERMINAL.value)
              put("agentSessionId", agentSessionId.value)
            },
        ),
        visibility = EventVisibility.AuditOnly,
      )
    },
  private val retireRuntime: suspend (SessionRef) -> Unit = ::defaultRetireRuntime,
  private val adoptExternalSession: suspend (AcpExternalSessionAdoption) -> Boolean =
    ::defaultAdoptExternalSession,
  private val reopenArchivedRowBeforeImport: suspend (String, String, AgentThread) -> Boolean =
    ::defaultReopenArchivedRowBeforeImport,
) : AgentSessionSurfaceSwitchBridge {
  // Returns null for a target that belongs to no folded pair. The terminal target maps to the ACP
  // target with the NATIVE surface, and the pair's ACP target maps to the terminal target with the
  // TERMINAL surface.
  override fun counterpart(targetId: AgentLaunchTargetId): AgentSessionSurfaceCounterpart? {
    val pair = foldedPair(targetId) ?: return null
    return if (targetId == pair.terminalTargetId) {
      AgentSessionSurfaceCounterpart(
        targetId = pair.acpTargetId,
        interactionSurfaceId = AgentThreadInteractionSurfaces.NATIVE,
      )
    } else {
      AgentSessionSurfaceCounterpart(
        targetId = pair.terminalTargetId,
        interactionSurfaceId = AgentThreadInteractionSurfaces.TERMINAL,
      )
    }
  }

  // The direction comes from the row's launch target. ACP to terminal only reuses the bound CLI
  // session id. Terminal to ACP may reuse a registered local session or adopt the row's session.
  // The second argument to resolvedCounterpart is true only after a successful adoption.
  override suspend fun resolveCounterpartSessionId(
    project: Project,
    path: String,
    projectDirectory: String,
    row: AgentThread,
  ): AgentSessionSurfaceCounterpartResolution {
    val agentThreadId = row.id
    // A blank row id is refused before any mapping, registry or log lookup is made.
    if (agentThreadId.isBlank()) {
      return AgentSessionSurfaceCounterpartResolution.Failed("The session ID is blank.")
    }
    val pair = foldedPair(row.launchTargetId) ?: return AgentSessionSurfaceCounterpartResolution.Failed(
      "No interaction surface pair is registered for launch target ${row.launchTargetId}.",
    )
    // This key is compared later with the row's own path key, to refuse rows that are logged under
    // another project.
    val sessionLogKey = SessionLogPathKey.ofProjectDirectory(projectDirectory)
    return if (row.launchTargetId == pair.acpTargetId) {
      // ACP → terminal: the row names the CLI session to continue. Without it there is nothing to
      // open on the terminal, so the switch is refused.
      val cliSessionId = row.agentSessionId
      if (cliSessionId == null) {
        LOG.info("cannot open $agentThreadId on the terminal: the row names no ${pair.acpAgentFullId} session")
        AgentSessionSurfaceCounterpartResolution.Failed(
          "The structured session does not name a ${pair.acpAgentFullId} agent session.",
        )
      } else {
        resolvedCounterpart(cliSessionId.value, false)
      }
    } else {
      // Terminal to ACP: when the row names no agent session, the row id itself is used as the
      // agent session id.
      val agentSessionId = row.agentSessionId ?: AgentSessionId(agentThreadId)
      val projectDir = Path.of(projectDirectory)
      val route = AgentLaunchRoute(
        agentId = pair.agentId,
        targetId = pair.acpTargetId,
        interactionSurfaceId = AgentThreadInteractionSurfaces.NATIVE,
      )
      val sourceRef = AgentSessionSourceRef(
        agentId = route.agentId,
        launchTargetId = route.targetId,
        agentSessionId = agentSessionId,
      )
      // The identity is resolved against the project directory, so the same agent session id in
      // two projects yields different identities.
      val agentIdentity = namespaceResolver.resolveIdentity(sourceRef, projectDir)
      // With no registry entry, nothing is reused. Found yields that local session as a candidate.
      // Conflict means several local sessions claim the agent session, and the switch is refused.
      val conflict = when (
        val registered = sessionIdentityRegistry.resolve(agentIdentity)
      ) {
        null -> null
        is SessionIdentityLookup.Found -> registered.entry.localIdentity.toSessionRef()
        is SessionIdentityLookup.Conflict -> {
          LOG.warn(
            "cannot open $agentThreadId on the ACP surface: ${pair.acpAgentFullId} session " +
            "$agentSessionId belongs to ${registered.localIdentities.joinToString { it.localSessionId.value }}",
          )
          return AgentSessionSurfaceCounterpartResolution.Failed(
            "The ${pair.acpAgentFullId} agent session belongs to more than one local session.",
          )
        }
      }
      // The registered local session is reused without adoption only if its own log still binds
      // this same agent session on the ACP target. Otherwise it becomes the adoption target below.
      if (conflict != null &&
          boundAgentSessionId(conflict, pair.acpTargetId) == agentSessionId) {
        LOG.info("[${conflict.localSessionId}] reusing the structured session already bound to " +
          "${pair.acpAgentFullId} session $agentSessionId")
        return resolvedCounterpart(conflict.localSessionId.value, false)
      }

      // A failed launch recovery parks the switch as pending instead of failing it.
      val classifiedEntry = try {
        classifyLaunchEntry(pair.acpAgentId, projectDir)
      } catch (error: AcpAgentLaunchRecoveryFailedException) {
        LOG.info("[$agentThreadId] the launch update of ${pair.acpAgentFullId} failed " +
          "(${error.message}); the ACP surface switch parks")
        AcpProvisionedLaunchEntry.Pending(error.pendingEntry)
      }
      // Only Unavailable ends the switch here; Launchable and Pending both continue on to
      // adoption.
      when (classifiedEntry) {
        AcpProvisionedLaunchEntry.Unavailable -> {
          LOG.info("cannot open $agentThreadId on the ACP surface: " +
            "${pair.acpAgentFullId} is unavailable here")
          return AgentSessionSurfaceCounterpartResolution.Failed(
            "ACP agent ${pair.acpAgentFullId} is unavailable for the selected UI.",
          )
        }
        is AcpProvisionedLaunchEntry.Launchable,
        is AcpProvisionedLaunchEntry.Pending,
        -> Unit
      }
      val rowSessionRef = row.localIdentity.toSessionRef()
      // The row's log must live under projectDirectory. For example, a row whose identity points
      // at another project's log is refused before any reopen or adoption.
      if (rowSessionRef.pathKey != sessionLogKey) {
        LOG.warn("cannot open $agentThreadId on the ACP surface: local identity " +
          "${rowSessionRef.pathKey} does not match $projectDirectory")
        return AgentSessionSurfaceCounterpartResolution.Failed(
          AcpBundle.message("acp.surface.switch.local.identity.project.mismatch"),
        )
      }
      // An archived row is reopened before the import; a failed reopen refuses the switch.
      if (row.archived &&
          !reopenArchivedRowBeforeImport(path, projectDirectory, row)) {
        // A refusal here leaves the registry and the logs untouched by this call.
        return AgentSessionSurfaceCounterpartResolution.Failed(
          AcpBundle.message("acp.surface.switch.archived.reopen.failed"),
        )
      }
      // A registered local session takes precedence over the row's own session as the adoption
      // target.
      val sessionRef = conflict ?: rowSessionRef
      // The title is carried over only when it is meaningful. A blank title, or one equal to the
      // row id, becomes null.
      val rowTitle = row.title.takeIf { it.isNotBlank() && it != row.id }
      // Pairs the launch entry with the awaitingProvisioning flag: false for Launchable, true for
      // Pending.
      val adoptionEntry = when (classifiedEntry) {
        is AcpProvisionedLaunchEntry.Launchable -> classifiedEntry.entry to false
        is AcpProvisionedLaunchEntry.Pending -> {
          LOG.info("[${sessionRef.localSessionId}] parking the ACP surface switch of $agentThreadId " +
            "pending provisioning of ${pair.acpAgentFullId}")
          classifiedEntry.pendingEntry to true
        }
        // Unreachable, because Unavailable already returned above; this branch only makes the when
        // exhaustive.
        AcpProvisionedLaunchEntry.Unavailable -> error("handled above")
      }
      // The working directory falls back to the project directory when ownWorkingDirectoryOrNull
      // returns null for the row.
      val adopted = adoptExternalSession(
        AcpExternalSessionAdoption(
          sessionRef = sessionRef,
          route = route,
          agentEntry = adoptionEntry.first,
          identity = agentIdentity,
          workingDirectory = ownWorkingDirectoryOrNull(row) ?: projectDir,
          displayOrderAt = row.displayOrderAt,
          migratedTitle = rowTitle,
          awaitingProvisioning = adoptionEntry.second,
        ),
      )
      // When adoption returns false the switch is refused. An archived row that was reopened above
      // is not re-archived by this method.
      if (!adopted) {
        LOG.info("[${sessionRef.localSessionId}] ${pair.acpAgentFullId} did not adopt session $agentThreadId; " +
          "refusing the surface switch")
        return AgentSessionSurfaceCounterpartResolution.Failed(
          "The ACP session could not be adopted.",
        )
      }
      resolvedCounterpart(sessionRef.localSessionId.value, true)
    }
  }

  // Does nothing for unfolded targets or for rows on the terminal target. Only rows on the pair's
  // ACP target are handed off.
  override suspend fun sessionLeftForCounterpart(
    project: Project,
    path: String,
    projectDirectory: String,
    row: AgentThread,
  ) {
    val pair = foldedPair(row.launchTargetId) ?: return
    // Only leaving the ACP surface is a handoff to the terminal.
    if (row.launchTargetId != pair.acpTargetId) return
    val sessionRef = row.localIdentity.toSessionRef()
    val threadId = sessionRef.sessionId
    // The target CLI session is read from the session's own log binding, not from the row. A
    // missing binding skips the handoff entirely, and the runtime is left running.
    val targetCli = boundAgentSessionId(sessionRef, pair.acpTargetId)
    if (targetCli == null) {
      LOG.info("[$threadId] not marking a handoff to the terminal: no structured " +
        "${pair.acpAgentFullId} session is bound to it")
      return
    }
    LOG.info(
      "[$threadId] handed to the terminal as ${pair.acpAgentFullId} session $targetCli; " +
      "its transcript may go stale",
    )
    // The handoff is recorded before the runtime retires.
    recordSurfaceHandoff(sessionRef.pathKey, threadId, targetCli)
    // If recordSurfaceHandoff throws, the runtime is not retired, because the two calls run in
    // sequence with no guard.
    retireRuntime(sessionRef)
  }

  /**
   * The agent session id that the session's own log binds to an ACP runtime on [acpTargetId], or null.
   * The key is the launch target, not the folded agent.
   */
  private suspend fun boundAgentSessionId(
    sessionRef: SessionRef,
    acpTargetId: AgentLaunchTargetId,
  ): AgentSessionId? {
    // The projection is read through the session's own path key. awaitAppended is called on the
    // session before runtimeState is read.
    val projectionAccess = SessionProjectionAccess.forKey(sessionRef.pathKey)
    projectionAccess.awaitAppended(sessionRef.sessionId)
    return projectionAccess.runtimeState(
      sessionRef.sessionId,
      source = "surface-switch-runtime-binding",
    ).runtimeBinding?.takeIf {
      // Both checks must hold: a binding of another runtime kind, or an ACP binding on a different
      // launch target, yields null.
      it.runtimeKind == RuntimeKind.Acp && it.launchTargetId == acpTargetId
    }?.agentSessionId
  }

  /**
   * Resolves the folded pair of a launch target over the current mappings. Inputs that do not name
   * a folded pair yield null.
   */
  private fun foldedPair(targetId: AgentLaunchTargetId): FoldedPair? {
    // Mappings are fetched on every call, so a changed mapping takes effect on the next query
    // without rebuilding the bridge.
    val mappings = foldedMappings()
    // A target that parses as an ACP target is looked up by its full id. If that key is missing,
    // the result is null right away and the terminal scan below is not tried.
    acpAgentIdFromLaunchTargetId(targetId)?.let { full ->
      val agent = mappings[full] ?: return null
      return foldedPair(agent, full)
    }
    // Otherwise the mappings are scanned for an agent whose terminal target equals targetId. The
    // first well-formed mapping in the map's iteration order wins.
    mappings.forEach { (full, agent) ->
      if (targetId == terminalAgentLaunchTargetId(agent)) foldedPair(agent, full)?.let { return it }
    }
    return null
  }

  /** Only the canonical full id of a well-formed mapping forms a pair. */
  private fun foldedPair(agent: AgentId, full: String): FoldedPair? {
    // A key that fails to parse yields null. A key that parses but whose fullId differs from the
    // key is rejected too, so only the canonical spelling forms a pair.
    val acpAgentId = AcpAgentId.tryToParse(full) ?: return null
    // The parsed id's fullId must round-trip: only the canonical full id is a launch target.
    if (acpAgentId.fullId != full) return null
    return FoldedPair(
      agentId = agent,
      acpAgentId = acpAgentId,
      acpAgentFullId = full,
      terminalTargetId = terminalAgentLaunchTargetId(agent),
      acpTargetId = acpAgentLaunchTargetId(full),
    )
  }

  // Holds both launch targets of one folded agent, together with the parsed and raw ACP ids, for a
  // single resolve or counterpart call.
  private class FoldedPair(
    val agentId: AgentId,
    val acpAgentId: AcpAgentId,
    @JvmField val acpAgentFullId: String,
    val terminalTargetId: AgentLaunchTargetId,
    val acpTargetId: AgentLaunchTargetId,
  )
}
