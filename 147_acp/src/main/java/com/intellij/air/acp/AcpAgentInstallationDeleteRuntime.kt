/*
 * Deletes the managed runtime behind a registry agent's package distribution, as a diagnostics
 * operation. A chain of guards runs first: parse the id, resolve the distribution for the
 * project's environment, require a package runner that matches the expected kind, then find an
 * installed runtime. Each guard that fails returns early without touching the disk.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpRegistryAgentId
import com.intellij.air.acp.runtime.registry.AcpDistributionResolver
import com.intellij.air.acp.runtime.registry.AcpRuntimeManager
import com.intellij.air.acp.shared.AcpAgentDiagnosticsOperationResultDto
import com.intellij.air.acp.shared.AcpAgentDiagnosticsOperationStatusDto
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.platform.eel.provider.getEelDescriptor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.nio.file.Files

/**
 * Removes the runtime directory of the currently resolved package and publishes that the provisioning state
 * has been invalidated.
 */
internal suspend fun AcpAgentInstallationDiagnostics.deleteRuntime(
  agentIdText: String,
  project: Project,
  expectedRuntimeKind: String,
): AcpAgentDiagnosticsOperationResultDto {
  val registryAgentId: AcpRegistryAgentId = parseRegistryAgentId(agentIdText)
                                            ?: return notApplicable("Not a registry ACP agent: $agentIdText")
  val eelDescriptor = project.getEelDescriptor()
  val resolved = resolveCurrentDistribution(registryAgentId, eelDescriptor)
                 ?: return notApplicable("Agent is not present in the registry or installation state: $agentIdText")
  val runtimeKind = (resolved as? AcpDistributionResolver.ResolvedDistribution.Package)?.runner
                    ?: return notApplicable("The selected agent does not use a managed runtime")
  // The runner resolved now differs from the kind the caller expected, so STALE is reported and
  // nothing is deleted.
  if (runtimeKind != expectedRuntimeKind) {
    return AcpAgentDiagnosticsOperationResultDto(status = AcpAgentDiagnosticsOperationStatusDto.STALE)
  }
  val runtimeType = AcpRuntimeManager.RuntimeType.fromCommandName(runtimeKind)
                    ?: return notApplicable("Unsupported managed runtime: $runtimeKind")
  // With no runtime for this type and environment there is nothing to remove, so the result is
  // unchanged.
  val runtime = service<AcpRuntimeManager>().getRuntime(runtimeType, eelDescriptor) ?: return unchanged()
  withContext(Dispatchers.IO) {
    runtime.deleteRuntimeDirectory()
  }
  // Success is judged by the directory being gone afterwards; if it remains, the result is failed
  // and no invalidation is published.
  if (Files.exists(runtime.runtimeDir)) {
    return failed("Runtime directory could not be deleted: ${runtime.runtimeDir}")
  }
  publishAcpProvisioningStateInvalidated(project, emptyList())
  return changed()
}
