/*
 * Wraps resolveAcpAgentLaunchProvisioning in a suspend function object that takes an agent id and
 * a project directory.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import java.nio.file.Path

internal class AcpLaunchProvisioningResolver : suspend (AcpAgentId, Path) -> AcpAgentLaunchProvisioning {
    override suspend fun invoke(agentId: AcpAgentId, projectDir: Path): AcpAgentLaunchProvisioning =
        resolveAcpAgentLaunchProvisioning(agentId, projectDir)
}
