/*
 * Adapts a connection request to the facade's start-config resolver by resolving from the
 * request's entry with the given working directory and launch arguments.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.facade.AcpFacadeStartConfigResolver
import java.nio.file.Path

internal class AcpConnectionOperationStartConfigResolver(
    private val request: AcpConnectionRequest,
) : AcpFacadeStartConfigResolver {
    /**
     * The id argument is not used, so only the request's entry decides the resulting config.
     */
    override suspend fun resolve(id: AcpAgentId, cwd: Path, launchArguments: List<String>): AcpAgentStartConfig =
        resolveAcpStartConfig(this.request.entry, cwd, launchArguments)
}
