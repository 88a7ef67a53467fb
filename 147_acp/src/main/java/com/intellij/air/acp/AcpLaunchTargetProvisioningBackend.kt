/*
 * Resolves a provisioning status for a launch target: the target id is parsed down to an ACP agent
 * id, a working directory is picked, and the verdict resolver's result is converted to a DTO.
 * Project lookup and verdict resolution are constructor parameters with defaults, so either can be
 * replaced.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.shared.AcpLaunchTargetProvisioningRequest
import com.intellij.air.acp.shared.AcpLaunchTargetProvisioningStatusDto
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.acpAgentIdFromLaunchTargetId
import com.intellij.openapi.project.Project
import com.intellij.platform.project.ProjectId
import com.intellij.platform.project.findProjectOrNull
import java.nio.file.Path

/**
 * Backend that resolves per-ACP-target provisioning status.
 */
class AcpLaunchTargetProvisioningBackend(
  private val projectResolver: (ProjectId?) -> Project? = { projectId -> projectId?.findProjectOrNull() },
  private val resolveVerdict: suspend (AcpAgentId, Path?) -> AcpAgentProvisioningVerdict =
    AcpProvisioningService::resolve,
) {
  suspend fun status(request: AcpLaunchTargetProvisioningRequest): AcpLaunchTargetProvisioningStatusDto {
    // If any of these three parsing steps fails, the result is UNAVAILABLE and no verdict is
    // resolved.
    val targetId = AgentLaunchTargetId.fromOrNull(request.launchTargetId) ?: return AcpLaunchTargetProvisioningStatusDto.UNAVAILABLE
    val agentFullId = acpAgentIdFromLaunchTargetId(targetId) ?: return AcpLaunchTargetProvisioningStatusDto.UNAVAILABLE
    val agentId = AcpAgentId.tryToParse(agentFullId) ?: return AcpLaunchTargetProvisioningStatusDto.UNAVAILABLE

    // An explicit working directory wins; if it is absent or not a valid path, the resolved
    // project's base path is used, and otherwise null is passed on.
    val workingDirectory = request.workingDirectory?.let { workingDirectory ->
      runCatching { Path.of(workingDirectory) }.getOrNull()
    } ?: projectResolver(request.projectId)?.basePath?.let { basePath -> runCatching { Path.of(basePath) }.getOrNull() }

    val verdict = resolveVerdict(agentId, workingDirectory)
    return verdict.toDto()
  }
}
