/*
 * Builds the plan for archiving or changing the archive state of an agent thread, and picks which
 * session source carries out the store-side change. If the snapshot's local identity has no
 * materialized conversation, only a store mutation is planned, and it needs both a store action
 * source and a source session id. Otherwise a projection mutation on the local identity is always
 * planned, with a store mutation added when a provider persistence session is known. Sources are
 * filtered by agent, discovery kind and mutation support. Native inventory sources that own the
 * session win over the launch target's ACP inventory source, except in the codex ACP runtime case.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.api.AgentSessionDiscoverySourceKind
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.StructuredSessionReplicaService
import com.intellij.air.backend.session.api.discoverySourceKind
import com.intellij.air.backend.session.api.getSourceKey
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.openapi.components.Service

@Service(Service.Level.APP)
class AgentThreadArchiveService(
  private val contentRepository: AgentThreadContentRepository,
  private val structuredSessionReplicaService: StructuredSessionReplicaService,
) {

  /**
   * Returns null only on the non-materialized path, when no store action source or source session
   * id resolves. The materialized path always yields a plan.
   */
  private suspend fun resolveThreadMutationPlan(
    mutationTarget: ArchiveMutationSnapshot,
    kind: ThreadArchiveMutationKind,
  ): ThreadArchiveMutationPlan? {
    val target = mutationTarget.target
    // A project directory missing from the snapshot is looked up by workspace id.
    val projectDirectory = mutationTarget.projectDirectory
                           ?: contentRepository.findProviderProjectDirectory(target.workspaceId)
    val localIdentity = mutationTarget.localIdentity

    // False both when there is no local identity and when the replica service finds nothing
    // materialized for it.
    val hasMaterializedConversation = localIdentity
      ?.let { structuredSessionReplicaService.findMaterialized(it) } != null
    if (!hasMaterializedConversation) {
      // Without a materialized local conversation only the store-side mutation is planned.
      val storeActionSource = resolveStoreActionSource(
        agentId = target.agentId,
        launchTargetId = target.launchTargetId,
        kind = kind,
        targetThread = mutationTarget.knownThread,
      ) ?: return null
      val sourceSessionId = resolveSourceSessionId(
        source = storeActionSource,
        projectDirectory = projectDirectory,
        threadId = target.threadId,
        kind = kind,
        expectedThread = mutationTarget.knownThread,
      ) ?: return null
      // A store-only plan is always marked async.
      return ThreadArchiveMutationPlan(
        snapshot = mutationTarget,
        projectDirectory = projectDirectory,
        storeArchiveMutation = StoreArchiveMutationCall(
          source = storeActionSource,
          projectDirectory = projectDirectory,
          sourceSessionId = sourceSessionId,
        ),
        projectionArchiveMutation = null,
        persistedThread = null,
        async = true,
      )
    }

    val providerPersistenceSessionId = mutationTarget.agentSessionId
    // Stays null when the snapshot has no provider session id or no source owns that session. The
    // plan then carries only the projection mutation.
    var storeArchiveMutation = providerPersistenceSessionId
      ?.let { sessionId ->
        resolveProviderPersistenceSource(
          agentId = target.agentId,
          launchTargetId = target.launchTargetId,
          projectDirectory = projectDirectory,
          agentSessionId = sessionId,
          kind = kind,
        )
          ?.let { source ->
            StoreArchiveMutationCall(
              source = source,
              projectDirectory = projectDirectory,
              sourceSessionId = sessionId,
            )
          }
      }

    return ThreadArchiveMutationPlan(
      snapshot = mutationTarget,
      projectDirectory = projectDirectory,
      storeArchiveMutation = storeArchiveMutation,
      projectionArchiveMutation = ProjectionArchiveMutationCall(
        sessionIdentity = checkNotNull(localIdentity),
      ),
      persistedThread = mutationTarget.knownThread,
      async = providerPersistenceSessionId != null,
    )
  }

  private suspend fun resolveProviderPersistenceSource(
    agentId: AgentId,
    launchTargetId: AgentLaunchTargetId,
    projectDirectory: String,
    agentSessionId: AgentSessionId,
    kind: ThreadArchiveMutationKind,
  ): AgentSessionSource? {
    val descriptorSources = Agents.threadSources()
      .filter { source ->
        source.agentId == agentId
      }
    val launchTargetSources = descriptorSources
      .filter { source ->
        source.getSourceKey().launchTargetId == launchTargetId &&
          source.discoverySourceKind() == AgentSessionDiscoverySourceKind.ACP_INVENTORY &&
          source.supportsMutation(kind)
      }
    // Null when zero or several ACP sources match, so an ambiguous launch target is never used.
    val launchTargetSource = launchTargetSources.singleOrNull()
    // For codex ACP runtime archive targets, a unique ACP source is used without checking session
    // ownership.
    if (agentId.value == "codex" && isCodexAcpRuntimeArchiveTarget(launchTargetId) && launchTargetSource != null) {
      return launchTargetSource
    }

    // The agent descriptor's own thread source counts only if it is native inventory and supports
    // this mutation kind.
    val canonicalSource = Agents.find(agentId)
      ?.threadSource
      ?.takeIf { source ->
        source.discoverySourceKind() == AgentSessionDiscoverySourceKind.NATIVE_INVENTORY &&
          source.supportsMutation(kind)
      }
    // The descriptor's own native source is tried first, then the remaining native sources.
    val sources = buildList {
      canonicalSource?.let(::add)
      // The identity check keeps the canonical source from being listed twice.
      descriptorSources
        .filter { source ->
          source !== canonicalSource &&
            source.discoverySourceKind() == AgentSessionDiscoverySourceKind.NATIVE_INVENTORY &&
            source.supportsMutation(kind)
        }
        .forEach(::add)
    }

    // The first native source that owns the session is used. Otherwise the ACP launch target
    // source is returned, which may itself be null.
    return sources.firstOrNull { source ->
      source.ownsProviderSession(
        projectDirectory = projectDirectory,
        agentSessionId = agentSessionId,
        kind = kind,
      )
    } ?: launchTargetSource
  }

}
