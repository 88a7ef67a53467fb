/*
 * Works out, for launch targets that map to an ACP agent id, whether the agent still needs consent
 * or installation before it can launch, and carries out that work on request.
 * `provisioningPresentation` and `provision` both first settle a catalog snapshot through the
 * repository. They then hand the agent's catalog entry and a backend provisioning status to
 * `verdict`, which builds the presentation. `provision` also maps the backend status to a
 * management operation, runs it while forwarding progress, and reports either a failure or a fresh
 * verdict. A per-agent timestamp map, shared by these paths, limits how often demand refreshes run
 * for agents that are missing from the catalog, and is cleared once the agent appears.
 */
package com.intellij.air.acp.frontend.settings

import com.intellij.air.acp.shared.AcpAgentManagementOperation
import com.intellij.air.acp.shared.AcpAgentManagementSnapshot
import com.intellij.air.acp.shared.AcpAgentManagementState
import com.intellij.air.acp.shared.AcpLaunchTargetProvisioningRequest
import com.intellij.air.acp.shared.AcpLaunchTargetProvisioningStatusDto
import com.intellij.air.frontend.core.backendProjectBasePathOrNull
import com.intellij.air.frontend.launch.AgentLaunchTargetProvisioningPresentation
import com.intellij.air.frontend.launch.AgentLaunchTargetProvisioningProgressSink
import com.intellij.air.frontend.launch.AgentLaunchTargetProvisioningProvider
import com.intellij.air.frontend.launch.AgentLaunchTargetProvisioningStatus
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.acpAgentIdFromLaunchTargetId
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectIdOrNull
import java.util.concurrent.ConcurrentHashMap

/**
 * Both collaborators are lambdas that are invoked on each use; the defaults call the catalog RPC
 * and look up the repository service.
 */
class AcpAgentLaunchTargetProvisioningProvider(
  private val provisioningStatus: suspend (AcpLaunchTargetProvisioningRequest) -> AcpLaunchTargetProvisioningStatusDto = {
    AcpAgentCatalogRpcApi.getInstance().launchTargetProvisioningStatus(it).await()
  },
  private val repository: () -> AcpAgentCatalogRepository = {
    service<AcpAgentCatalogRepository>()
  },
) : AgentLaunchTargetProvisioningProvider {
  // Time of the last demand refresh per agent id that was not yet in the catalog.
  private val lastUnresolvedEscalationAtNanos = ConcurrentHashMap<String, Long>()

  // Only targets that yield an ACP agent id belong here; both overrides return null for any other
  // target.
  fun owns(targetId: AgentLaunchTargetId): Boolean {
    return acpAgentIdFromLaunchTargetId(targetId) != null
  }

  override suspend fun provisioningPresentation(project: Project, targetId: AgentLaunchTargetId): AgentLaunchTargetProvisioningPresentation? {
    val agentId = acpAgentIdFromLaunchTargetId(targetId) ?: return null
    // This path is not forced, so a demand refresh runs only when `shouldEscalateFor` allows it;
    // otherwise a plain, non-forced refresh is made.
    val snapshot = settledSnapshotFor(agentId, forceEscalation = false)
    return verdict(project, targetId, agentId, snapshot)
  }

  override suspend fun provision(
    project: Project,
    targetId: AgentLaunchTargetId,
    progress: AgentLaunchTargetProvisioningProgressSink,
  ): AgentLaunchTargetProvisioningPresentation? {
    val agentId = acpAgentIdFromLaunchTargetId(targetId) ?: return null
    // An explicit provision always runs a demand refresh, whatever the interval.
    val snapshot = settledSnapshotFor(agentId, forceEscalation = true)
    // If the agent is still missing, `verdict` returns null for a READY catalog and
    // REGISTRY_UNAVAILABLE for any other catalog state.
    val item = snapshot.agents.firstOrNull { it.id == agentId } ?: return verdict(project, targetId, agentId, snapshot)
    lastUnresolvedEscalationAtNanos.remove(agentId)
    // The status comes fresh from the backend. READY means nothing is left to do, so null is
    // returned and no operation runs.
    val currentStatus = provisioningStatus(provisioningRequest(project, targetId))
    val operation = when (currentStatus) {
      AcpLaunchTargetProvisioningStatusDto.READY -> return null
      AcpLaunchTargetProvisioningStatusDto.CONSENT_REQUIRED -> AcpAgentManagementOperation.ACCEPT_TERMS
      AcpLaunchTargetProvisioningStatusDto.CONSENT_AND_INSTALL_REQUIRED -> AcpAgentManagementOperation.ACCEPT_AND_INSTALL
      AcpLaunchTargetProvisioningStatusDto.INSTALL_REQUIRED -> AcpAgentManagementOperation.INSTALL_OR_UPDATE
      // No management operation can resolve UNAVAILABLE, so its presentation is returned at once.
      AcpLaunchTargetProvisioningStatusDto.UNAVAILABLE -> return item.toProvisioningPresentation(currentStatus)
    }
    val outcome = repository().perform(project.projectIdOrNull(), agentId, operation) { update -> progress.report(update) }
    // A failure is shown using the item from before the operation, with INSTALL_FAILED and a
    // message built from the operation and the failure reason.
    if (!outcome.outcome.hasNoFailureToReport) {
      return AgentLaunchTargetProvisioningPresentation(
        item.name,
        item.downloadConsent?.termsUrl,
        item.downloadConsent.toFrontendDocumentKind(),
        AgentLaunchTargetProvisioningStatus.INSTALL_FAILED,
        item.isInstalled,
        acpInstallFailureMessage(item.name, operation, outcome.failureReason, item.isInstalled),
      )
    }
    // On success, `verdict` asks the backend again and uses the snapshot returned by the
    // operation, so the result reflects the state after the operation.
    return verdict(project, targetId, agentId, outcome.snapshot)
  }

  private suspend fun settledSnapshotFor(agentId: String, forceEscalation: Boolean): AcpAgentManagementSnapshot {
    val repository = repository()
    if (forceEscalation || shouldEscalateFor(agentId)) {
      // Unless forced, a demand refresh for the same agent happens at most once per interval.
      repository.refreshForDemand { snapshot -> snapshot.agents.any { agent -> agent.id == agentId } }
      // The timestamp is written after forced refreshes too, so a provision call also delays the
      // next unforced escalation for this agent.
      lastUnresolvedEscalationAtNanos[agentId] = System.nanoTime()
    }
    else {
      repository.refresh(force = false)
    }
    return repository.snapshot.value
  }

  private fun shouldEscalateFor(agentId: String): Boolean {
    val last = lastUnresolvedEscalationAtNanos[agentId]
    // A missing entry always escalates. Otherwise, the elapsed time between monotonic `nanoTime`
    // readings is compared with the minimum interval.
    return last == null || System.nanoTime() - last >= UNRESOLVED_ESCALATION_MIN_INTERVAL_NANOS
  }

  private suspend fun verdict(
    project: Project,
    targetId: AgentLaunchTargetId,
    agentId: String,
    snapshot: AcpAgentManagementSnapshot,
  ): AgentLaunchTargetProvisioningPresentation? {
    val item = snapshot.agents.firstOrNull { it.id == agentId }
    if (item != null) {
      lastUnresolvedEscalationAtNanos.remove(agentId)
      return item.toProvisioningPresentation(provisioningStatus(provisioningRequest(project, targetId)))
    }
    // The agent is missing from the catalog: nothing to show once the catalog is ready, otherwise the registry is reported unavailable.
    return when (snapshot.state) {
      AcpAgentManagementState.READY -> null
      AcpAgentManagementState.LOADING,
      AcpAgentManagementState.UNAVAILABLE,
      AcpAgentManagementState.ERROR,
        -> AgentLaunchTargetProvisioningPresentation(agentId.substringAfterLast('.'), null, status = AgentLaunchTargetProvisioningStatus.REGISTRY_UNAVAILABLE)
    }
  }

  // The project id and the backend base path may each be null when the project has no such value.
  private fun provisioningRequest(project: Project, targetId: AgentLaunchTargetId): AcpLaunchTargetProvisioningRequest {
    return AcpLaunchTargetProvisioningRequest(
      projectId = project.projectIdOrNull(),
      agentTargetId = targetId,
      projectBasePath = project.backendProjectBasePathOrNull(),
    )
  }
}
