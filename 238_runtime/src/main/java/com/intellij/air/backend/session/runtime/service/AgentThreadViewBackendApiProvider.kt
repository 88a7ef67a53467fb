/*
 * Decides how a restored agent thread view surface is handled on the backend. resolveRestorePlan
 * chooses from the descriptor alone whether to attach, resume or refuse. validateRestoredSession
 * checks a restored surface against the session sources and the replica service, and reports it as
 * unavailable, archived, missing or accepted. The archived check always runs before the storage
 * check. The remaining helpers map an archive request to a local session identity and decide
 * whether a pending surface may be bound.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionArchivedSource
import com.intellij.air.backend.session.api.AgentSessionDiscoverySourceKind
import com.intellij.air.backend.session.api.AgentSessionRebindHintsSource
import com.intellij.air.backend.session.api.AgentSessionResumableSource
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.discoverySourceKind
import com.intellij.air.backend.session.api.sourceKey
import com.intellij.air.backend.session.api.resolveRestoredArchivedSessionState
import com.intellij.air.backend.session.api.sessionWorkspaceIdFromBackendPathOrNull
import com.intellij.air.backend.session.api.StructuredSessionReplicaService
import com.intellij.air.backend.session.launch.AgentThreadLaunchIntent
import com.intellij.air.backend.session.launch.AgentThreadLaunchOperation
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.parseAgentThreadIdentity
import com.intellij.air.shared.core.identity.LocalSessionId
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.session.AgentSessionRuntimeStartOwner
import com.intellij.air.shared.session.AgentThreadViewArchiveThreadRequest
import com.intellij.air.shared.session.AgentThreadViewSurfaceDescriptor
import com.intellij.air.shared.session.AgentThreadViewSurfaceRestoreDiscardReason
import com.intellij.air.shared.session.AgentThreadViewSurfaceRestoreRequest
import com.intellij.air.shared.session.AgentThreadViewSurfaceRestoreResult
import com.intellij.air.shared.session.toAgentThreadLaunchSettingsDto
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project

/**
 * Builds an identity only for a top-level thread target whose workspace, launch target, thread id
 * and thread identity all match the descriptor. For example, a descriptor with any sub-agent id,
 * or one whose threadId differs from target.threadId, gives null.
 */
fun AgentThreadViewArchiveThreadRequest.resolveLocalIdentity(
  target: ArchiveThreadTarget,
  descriptor: AgentThreadViewSurfaceDescriptor?,
): LocalSessionIdentity? {
  if (target !is ArchiveThreadTarget.Thread || descriptor == null || descriptor.subAgentId != null) return null
  if (descriptor.threadIdentity != currentThreadIdentity ||
      descriptor.sessionWorkspaceId != target.workspaceId ||
      descriptor.launchTargetId != target.launchTargetId ||
      descriptor.threadId != target.threadId
  ) return null
  // The elvis return inside the argument list makes a blank normalized project directory return
  // null instead of building an identity.
  return LocalSessionIdentity(
    projectDirectory = descriptor.projectDirectory.normalizeAirPath().takeIf(String::isNotBlank) ?: return null,
    sessionId = LocalSessionId(target.threadId),
  )
}

/**
 * A pending surface can be bound only when exactly one matching source gives rebind hints and allows it.
 */
fun canBindPendingSurface(sources: List<AgentSessionSource>, agentId: AgentId, launchTargetId: AgentLaunchTargetId): Boolean {
  val rebindSource = resolveExactThreadSource<AgentSessionRebindHintsSource>(sources, agentId, launchTargetId)
    ?: return false
  return rebindSource.canBindPendingOpenThreadViewTabs
}

fun AgentThreadViewSurfaceRestoreRequest.resolveRestorePlan(): AgentThreadViewSurfaceRestorePlan {
  // A backend-prestarted runtime is attached as is, with no check of its identity or launch
  // profile.
  if (descriptor.runtimeStartOwner == AgentSessionRuntimeStartOwner.BACKEND_PRESTART) {
    return AgentThreadViewSurfaceRestorePlan.Attach
  }
  // A thread identity that cannot be parsed, or an agent id that is not recognized, refuses the
  // restore. The message carries the raw identity.
  val agentId = parseAgentThreadIdentity(descriptor.threadIdentity)?.agentId?.let { AgentId.fromOrNull(it) }
    ?: return AgentThreadViewSurfaceRestorePlan.Refused("no agent id in identity=${descriptor.threadIdentity}")
  val launchSettings = descriptor.launchProfile?.toAgentThreadLaunchSettingsDto()
    ?: return AgentThreadViewSurfaceRestorePlan.Refused("$agentId has no launch profile to resume from")
  // The profile must target the same agent as the identity. For example, if the identity names
  // agent A and the profile names agent B, the restore is refused.
  if (launchSettings.agentId != agentId) {
    return AgentThreadViewSurfaceRestorePlan.Refused("launch profile targets ${launchSettings.agentId}, not $agentId")
  }
  // The resume intent reuses descriptor.threadId as the session id and takes its source path from
  // the workspace id.
  return AgentThreadViewSurfaceRestorePlan.Resume(
    AgentThreadLaunchIntent(
      sourceProjectPath = descriptor.sessionWorkspaceId.toLegacySourceProjectPath(),
      projectDirectory = descriptor.projectDirectory,
      operation = AgentThreadLaunchOperation.RESUME,
      sessionId = descriptor.threadId,
      launchSettings = launchSettings,
    ),
  )
}

/**
 * Returns Unavailable when the identity, agent id or provider directory cannot be resolved. Each
 * of the two checks runs in its own try block. A failing check is logged and skipped, so a surface
 * is discarded only on a positive archived or missing answer.
 */
suspend fun AgentThreadViewSurfaceDescriptor.validateRestoredSession(
  sources: List<AgentSessionSource>,
  openProject: Project?,
  providerProjectDirectory: String,
  structuredSessionReplicaService: StructuredSessionReplicaService,
): AgentThreadViewSurfaceRestoreResult {
  val identity = parseAgentThreadIdentity(threadIdentity) ?: return AgentThreadViewSurfaceRestoreResult.Unavailable
  val agentId = AgentId.fromOrNull(identity.agentId) ?: return AgentThreadViewSurfaceRestoreResult.Unavailable
  val projectDirectory = providerProjectDirectory.normalizeAirPath().takeIf(String::isNotBlank)
    ?: return AgentThreadViewSurfaceRestoreResult.Unavailable

  try {
    // Null unless exactly one source matches the agent, the launch target and the
    // materialized-replica kind.
    val replicaSource = sources
      .singleOrNull { source ->
        source.agentId == agentId &&
          source.launchTargetId == launchTargetId &&
          source.discoverySourceKind() == AgentSessionDiscoverySourceKind.MATERIALIZED_REPLICA
      }
    // The provider session id, plus the resume session id for top-level surfaces.
    val rootSessionIds = listOfNotNull(identity.threadId, threadId.takeIf { subAgentId == null })

    // The replica service's answer wins; a materialized replica without one counts as not archived.
    val archived = structuredSessionReplicaService.isRestoredSessionArchived(projectDirectory, rootSessionIds)
      ?: if (replicaSource != null) {
        false
      }
      else {
        // With several matches, the single match that is not from the ACP inventory is kept. For
        // example, one inventory source plus one other source yields the other. Two non-inventory
        // sources yield null.
        val archivedSource = sources
          .filter { source -> source.agentId == agentId && source.sourceKey.launchTargetId == launchTargetId }
          .filterIsInstance<AgentSessionArchivedSource>()
          .let { matchingSources ->
            if (matchingSources.size > 1) {
              matchingSources.singleOrNull { it.discoverySourceKind() != AgentSessionDiscoverySourceKind.ACP_INVENTORY }
            }
            else {
              matchingSources.singleOrNull()
            }
          }
        // Without a resolvable archived source, the session counts as not archived.
        archivedSource != null && resolveRestoredArchivedSessionState(
          source = archivedSource,
          agentId = agentId,
          projectDirectory = projectDirectory,
          resumeSessionId = threadId,
          providerSessionId = identity.threadId,
          subAgentId = subAgentId,
          openProject = openProject,
        )
      }
    if (archived) {
      return AgentThreadViewSurfaceRestoreResult.Discarded(AgentThreadViewSurfaceRestoreDiscardReason.ARCHIVED)
    }
  }
  catch (t: Throwable) {
    // Control-flow exceptions are rethrown. Any other failure is logged, and validation moves on
    // to the storage check.
    rethrowControlFlowException(t)
    LOG.warn("Cannot check the archived state of restored session $threadIdentity", t)
  }

  try {
    // Chosen with the same rule as the archived source: with several matches, only the lone
    // non-inventory source is kept.
    val resumable = sources
      .filter { source -> source.agentId == agentId && source.sourceKey.launchTargetId == launchTargetId }
      .filterIsInstance<AgentSessionResumableSource>()
      .let { matchingSources ->
        if (matchingSources.size > 1) {
          matchingSources.singleOrNull { it.discoverySourceKind() != AgentSessionDiscoverySourceKind.ACP_INVENTORY }
        }
        else {
          matchingSources.singleOrNull()
        }
      }
    // Sub-agent surfaces skip this check, and a missing resumable source accepts the surface. Only
    // a source that answers false discards it.
    if (subAgentId == null && resumable != null && !resumable.isThreadResumable(projectDirectory, identity.threadId)) {
      return AgentThreadViewSurfaceRestoreResult.Discarded(AgentThreadViewSurfaceRestoreDiscardReason.MISSING)
    }
  }
  catch (t: Throwable) {
    // A storage lookup failure is logged and the surface is still accepted.
    rethrowControlFlowException(t)
    LOG.warn("Cannot check the storage of restored session $threadIdentity", t)
  }
  // Reached when neither check discarded the surface, including when both checks failed.
  return AgentThreadViewSurfaceRestoreResult.Accepted
}

/**
 * Returns `true` as soon as one session is archived, `false` if any session is known to be live,
 * and `null` when no session state is known.
 */
private suspend fun StructuredSessionReplicaService.isRestoredSessionArchived(
  path: String,
  sessionIds: List<String>,
): Boolean? {
  var archived: Boolean? = null
  // Blank and repeated ids are skipped, so ["a", "a", ""] queries "a" once. A true answer returns
  // at once. Answers of [false, null] give false, and [null, null] gives null.
  for (sessionId in sessionIds.filter(String::isNotBlank).distinct()) {
    when (isArchived(LocalSessionIdentity(path, LocalSessionId(sessionId)))) {
      true -> return true
      false -> archived = false
      null -> Unit
    }
  }
  return archived
}

/**
 * Builds a one-line key=value summary of the descriptor, printing "none" for a top-level surface.
 */
private fun AgentThreadViewSurfaceDescriptor.surfaceLogDescription(): String {
  return "workspace=${sessionWorkspaceId.value}, " +
    "identity=$threadIdentity, " +
    "thread=$threadId, " +
    "target=${launchTargetId.value}, " +
    "surface=${interactionSurface.value}, " +
    "runtimeOwner=$runtimeStartOwner, " +
    "subAgent=${subAgentId ?: "none"}"
}

private fun findOpenSourceProjectForLegacyPath(projectPath: String?): Project? {
  // A null path, or one that maps to no workspace id, gives null without a project lookup.
  return projectPath?.let(::sessionWorkspaceIdFromBackendPathOrNull)?.let(::findOpenSourceProject)
}

/**
 * Logger used for the warnings raised by the two checks in validateRestoredSession.
 */
private val LOG: Logger = logger<AgentThreadViewBackendApiProvider>()
