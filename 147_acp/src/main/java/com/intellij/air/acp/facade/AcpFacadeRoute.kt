/*
 * An immutable value naming the agent, source agent, working directory and thread of one route,
 * with launchArguments left null unless given. Being a data class, it compares all five fields for
 * equality.
 */
package com.intellij.air.acp.facade

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.prompt.AcpLaunchArguments
import java.nio.file.Path

internal data class AcpFacadeRoute(
    val agentId: AcpAgentId,
    val sourceAgentId: AgentId,
    val cwd: Path,
    val threadId: SessionId,
    val launchArguments: AcpLaunchArguments? = null,
)
