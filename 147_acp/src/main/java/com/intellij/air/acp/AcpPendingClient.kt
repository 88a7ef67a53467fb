/*
 * Groups an agent facade connection with the scope, configuration, paths, session parameters and
 * origin details that go with it, as one holder with no behavior.
 */
package com.intellij.air.acp

import com.agentclientprotocol.common.SessionCreationParameters
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.facade.AcpAgentFacadeConnection
import com.intellij.air.backend.session.runtime.statistics.AgentConnectionKind
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope

/**
 * Only sourceId may be null.
 */
internal class AcpPendingClient(
    val connection: AcpAgentFacadeConnection,
    val mcpSessionScope: CoroutineScope,
    val startConfig: AcpAgentStartConfig,
    val projectDir: Path,
    val parameters: SessionCreationParameters,
    val additionalRoots: List<String>,
    val connectionKind: AgentConnectionKind,
    val sourceId: String?,
)
