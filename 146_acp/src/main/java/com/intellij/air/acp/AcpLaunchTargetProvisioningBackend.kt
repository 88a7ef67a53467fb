package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.shared.AcpLaunchTargetProvisioningRequest
import com.intellij.air.acp.shared.AcpLaunchTargetProvisioningStatusDto
import com.intellij.air.shared.core.airProjectBasePath
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.acpAgentIdFromLaunchTargetId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import com.intellij.platform.project.ProjectId
import com.intellij.platform.project.findProjectOrNull

import java.nio.file.Path

/**
 * Backend-side ACP bridge from a launch target to its provisioning status.
 *
 * Launch readiness is resolved first; only a READY agent is then checked for a pending launch
 * update, in which case UPDATE_REQUIRED is reported instead of READY.
 */
internal class AcpLaunchTargetProvisioningBackend(
  private val projectResolver: (ProjectId?) -> Project? = { it?.findProjectOrNull() },
  private val resolveVerdict: suspend (AcpAgentId, Path?) -> AcpAgentProvisioningVerdict = { agentId, projectDir ->
    AcpAgentProvisioningVerdictResolver.resolve(agentId, projectDir)
  },
  private val isLaunchUpdateRequired: suspend (AcpAgentId) -> Boolean = { agentId ->
    ApplicationManager.getApplication().serviceAsync<AcpAgentAutoUpdater>().isLaunchUpdateRequired(agentId)
  },
) {
  suspend fun status(request: AcpLaunchTargetProvisioningRequest): AcpLaunchTargetProvisioningStatusDto {
    // Any failed step, whether the id is not a launch target, names no ACP agent or does not
    // parse, reports UNAVAILABLE without resolving a verdict.
    val agentId = AgentLaunchTargetId.fromOrNull(request.launchTargetId)
      ?.let { acpAgentIdFromLaunchTargetId(it) }
      ?.let { AcpAgentId.tryToParse(it) }
      ?: return AcpLaunchTargetProvisioningStatusDto.UNAVAILABLE

    // The working directory wins; the project base path is the fallback when it is missing or not a valid path.
    val projectDir = request.workingDirectory?.let { runCatching { Path.of(it) }.getOrNull() }
                     ?: projectResolver(request.projectId)?.airProjectBasePath()?.let { runCatching { Path.of(it) }.getOrNull() }
    // projectDir is null when neither path parses, and the resolver then receives null.
    val verdict = resolveVerdict(agentId, projectDir)
    // Non-ready verdicts are returned as they are, so the update check runs only for READY agents.
    if (verdict != AcpAgentProvisioningVerdict.READY) {
      return verdict.toDto()
    }
    if (isLaunchUpdateRequired(agentId)) {
      // A ready agent can still have a pending update that must be applied before launch.
      return AcpLaunchTargetProvisioningStatusDto.UPDATE_REQUIRED
    }
    return verdict.toDto()
  }
}

/**
 * One-to-one mapping. Because this is an exhaustive when over the enum, a new verdict will not
 * compile until it is mapped here.
 */
internal fun AcpAgentProvisioningVerdict.toDto(): AcpLaunchTargetProvisioningStatusDto = when (this) {
  AcpAgentProvisioningVerdict.READY -> AcpLaunchTargetProvisioningStatusDto.READY
  AcpAgentProvisioningVerdict.INSTALL_REQUIRED -> AcpLaunchTargetProvisioningStatusDto.INSTALL_REQUIRED
  AcpAgentProvisioningVerdict.UPDATE_REQUIRED -> AcpLaunchTargetProvisioningStatusDto.UPDATE_REQUIRED
  AcpAgentProvisioningVerdict.REPAIR_REQUIRED -> AcpLaunchTargetProvisioningStatusDto.REPAIR_REQUIRED
  AcpAgentProvisioningVerdict.UNAVAILABLE -> AcpLaunchTargetProvisioningStatusDto.UNAVAILABLE
}
