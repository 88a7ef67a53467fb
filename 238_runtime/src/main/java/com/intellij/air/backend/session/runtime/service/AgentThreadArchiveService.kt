/*
 * Resolves where thread archive mutations should go and carries out unarchiving. canArchiveTarget
 * and resolveStoreActionSource pick a single store source for a launch target, and a materialized
 * replica can also make a target archivable. unarchiveThread builds a mutation plan from a
 * snapshot, runs it, and on success clears the archived projection held in the shared transition
 * suppressions. Collaborators come either from the primary constructor, which has defaults, or
 * from the secondary constructor, which pulls them from application services.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionDiscoverySourceKind
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.StructuredSessionReplicaService
import com.intellij.air.backend.session.api.discoverySourceKind
import com.intellij.air.backend.session.api.isExternalInventoryPlaceholderRow
import com.intellij.air.backend.session.api.sourceKey
import com.intellij.air.backend.session.runtime.util.SingleFlightActionGate
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import kotlinx.coroutines.CoroutineScope

/**
 * By default, a refresh of archived threads asks for an archived-only Codex runtime refresh of the
 * given workspaces and skips project reconciliation; the secondary constructor replaces this with
 * AgentArchivedThreadsService.refreshIfLoaded.
 */
@Service(Service.Level.APP)
internal class AgentThreadArchiveService(
  private val serviceScope: CoroutineScope,
  private val syncService: AgentThreadRefreshService,
  private val contentRepository: AgentThreadContentRepository,
  private val sessionRuntimeStopper: AgentSessionRuntimeStopper,
  private val backgroundTaskRunner: AgentThreadArchiveBackgroundTaskRunner,
  private val archiveTransitionSuppressions: AgentThreadArchiveTransitionSuppressions = AgentThreadArchiveTransitionSuppressions(),
  private val archivedThreadsRefreshIfLoaded: (Set<SessionWorkspaceId>) -> Unit = {
    service<AgentSessionRefreshService>().requestRuntimeRefresh(
      AgentSessionProviders.CODEX,
      archivedOnly = true,
      workspaceIds = it,
      projectReconciliationMode = AgentSessionRefreshWorkProvider.ProjectReconciliationMode.SKIP,
    )
  },
  private val archivedThreadsService: AgentArchivedThreadsService? = null,
  private val undoService: AgentThreadsUndoService = service(),
  private val notificationService: AgentThreadsNotificationService = service(),
  private val structuredSessionReplicaService: StructuredSessionReplicaService = StructuredSessionReplicaService.getInstance(),
  private val sessionIdentityRegistryService: SessionIdentityRegistryService = service(),
) {
  private val actionGate = SingleFlightActionGate()

  // Wires the collaborators from the application services and the IDE implementations.
  constructor(serviceScope: CoroutineScope) : this(
    serviceScope = serviceScope,
    syncService = service<AgentThreadRefreshService>(),
    contentRepository = service<AgentThreadRefreshService>().contentRepository,
    sessionRuntimeStopper = IdeAgentSessionRuntimeStopper,
    backgroundTaskRunner = IdeAgentThreadArchiveBackgroundTaskRunner,
    archiveTransitionSuppressions = service<AgentThreadArchiveTransitionSuppressions>(),
    archivedThreadsRefreshIfLoaded = { workspaceIds ->
      service<AgentArchivedThreadsService>().refreshIfLoaded(workspaceIds)
    },
    archivedThreadsService = service<AgentArchivedThreadsService>(),
  )

  // The replica check runs only when no store source resolves. No target thread is passed, so the
  // placeholder preference for ACP inventory sources never applies here.
  fun canArchiveTarget(agentId: AgentId, launchTargetId: AgentLaunchTargetId): Boolean =
    resolveStoreActionSource(
      agentId = agentId,
      launchTargetId = launchTargetId,
      kind = ThreadArchiveMutationKind.ARCHIVE,
    ) != null ||
    hasMaterializedReplica(agentId = agentId, launchTargetId = launchTargetId)

  private suspend fun unarchiveThread(mutationTarget: ArchiveMutationSnapshot): SuccessfulThreadUnarchive? {
    val target = mutationTarget.target
    // A missing plan means no route exists, so nothing is attempted and the caller gets null.
    val mutationPlan = resolveThreadMutationPlan(
      mutationTarget = mutationTarget,
      kind = ThreadArchiveMutationKind.UNARCHIVE,
    ) ?: run {
      LOG.warn("No unarchive route is available for ${target.agentId}:${target.threadId}")
      return null
    }
    logMutationStarted(target = target, plan = mutationPlan, kind = ThreadArchiveMutationKind.UNARCHIVE)
    // Only Succeeded produces a non-null result; Unavailable, Unsupported and Failed each log and
    // return null, and only Failed logs the plan and result details.
    return when (val result = performThreadMutation(mutationPlan, kind = ThreadArchiveMutationKind.UNARCHIVE)) {
      ThreadArchiveMutationResult.Succeeded -> {
        // The archived projection is cleared only when the plan carries a projected thread, and it
        // is keyed by the plan's project directory.
        mutationPlan.projectionThread?.let { projected ->
          archiveTransitionSuppressions.clearArchivedProjection(
            projectDirectory = mutationPlan.projectDirectory,
            thread = projected,
          )
        }
        logMutationCompleted(target = target, kind = ThreadArchiveMutationKind.UNARCHIVE)
        // Wraps the thread known to the snapshot rather than anything the mutation returns.
        SuccessfulThreadUnarchive(mutationTarget.knownThread)
      }
      ThreadArchiveMutationResult.Unavailable -> {
        LOG.warn("The unarchive route is unavailable for ${target.agentId}:${target.threadId}")
        null
      }
      ThreadArchiveMutationResult.Unsupported -> {
        LOG.warn("The unarchive route is unsupported for ${target.agentId}:${target.threadId}")
        null
      }
      is ThreadArchiveMutationResult.Failed -> {
        logMutationFailed(target = target, plan = mutationPlan, kind = ThreadArchiveMutationKind.UNARCHIVE, result = result)
        null
      }
    }
  }

  private fun resolveStoreActionSource(
    agentId: AgentId,
    launchTargetId: AgentLaunchTargetId,
    kind: ThreadArchiveMutationKind,
    targetThread: AgentThread? = null,
  ): AgentSessionSource? {
    val matchingSources = storeMutationSources(
      agentId = agentId,
      kind = kind,
    ).filter { source ->
      source.sourceKey.launchTargetId == launchTargetId
    }
    // With zero or one match, singleOrNull gives null or that single source.
    if (matchingSources.size <= 1) {
      return matchingSources.singleOrNull()
    }

    // Placeholder rows from an external inventory prefer the ACP inventory source.
    if (targetThread?.isExternalInventoryPlaceholderRow() == true) {
      // If two ACP inventory sources match, this is null and the non-ACP fallback below decides
      // instead.
      val externalSource = matchingSources.singleOrNull {
        it.discoverySourceKind() == AgentSessionDiscoverySourceKind.ACP_INVENTORY
      }
      if (externalSource != null) {
        return externalSource
      }
    }
    // The fallback needs exactly one non-ACP source. For example, one ACP and one store source
    // gives the store source, while two non-ACP sources are ambiguous and give null.
    return matchingSources.singleOrNull {
      it.discoverySourceKind() != AgentSessionDiscoverySourceKind.ACP_INVENTORY
    }
  }
}
