/*
 * Gathers diagnostic rows for agents that have a terminal agent key, and deletes cached adapter
 * artifacts for registry ACP agents. collectCliAgents builds the rows concurrently and sorts them
 * by display name, ignoring case. deleteAdapter resolves the agent's current distribution for the
 * project's environment descriptor, then checks and purges the artifact cache. It publishes an
 * invalidation only after a purge succeeds.
 */
package com.intellij.air.acp

import com.intellij.air.acp.runtime.registry.AcpAgentArtifactCache
import com.intellij.air.acp.runtime.registry.AcpDistributionResolver
import com.intellij.air.acp.shared.AcpAgentDiagnosticsOperationResultDto
import com.intellij.air.acp.shared.CliAgentDiagnosticsDto
import com.intellij.air.backend.session.launch.AgentLaunchContributionService
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import com.intellij.platform.eel.provider.getEelDescriptor
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.supervisorScope

internal object AcpAgentInstallationDiagnostics {
  suspend fun collectCliAgents(): List<CliAgentDiagnosticsDto> {
    return supervisorScope {
      AgentLaunchContributionService.getInstance()
        .snapshot()
        .agents
        .mapNotNull { descriptor -> descriptor.terminalAgentKey?.let { terminalKey -> descriptor to terminalKey } }
        .map { (descriptor, terminalKey) -> async { cliRow(descriptor, terminalKey) } }
        .awaitAll()
        .sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.displayName })
    }
  }

  suspend fun deleteAdapter(agentIdText: String, project: Project): AcpAgentDiagnosticsOperationResultDto {
    val agentId = parseRegistryAgentId(agentIdText)
      ?: return notApplicable("Not a registry ACP agent: $agentIdText")
    val descriptor = project.getEelDescriptor()
    val distribution = resolveCurrentDistribution(agentId, descriptor)
      ?: return notApplicable("Agent is not present in the registry or installation state: $agentIdText")

    // Only binary distributions, and package distributions whose runner is npx, have a cache to
    // delete. A package run by any other runner gets notApplicable.
    if (distribution !is AcpDistributionResolver.ResolvedDistribution.Binary &&
        (distribution !is AcpDistributionResolver.ResolvedDistribution.Package || distribution.runner != "npx")) {
      return notApplicable("The selected agent has no attributable adapter cache")
    }
    val cache = ApplicationManager.getApplication().serviceAsync<AcpAgentArtifactCache>()
    // With nothing cached, the result is unchanged and no invalidation is published.
    if (!cache.hasArtifacts(agentId, descriptor)) {
      return unchanged()
    }
    // A non-empty result from purge is treated as failure.
    if (cache.purge(agentId, descriptor).isNotEmpty()) {
      return failed("One or more adapter cache paths could not be deleted")
    }
    publishAcpProvisioningStateInvalidated(project, listOf(agentId.fullId))
    return changed()
  }

}
