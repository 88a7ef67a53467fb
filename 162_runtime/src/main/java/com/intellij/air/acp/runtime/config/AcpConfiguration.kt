package com.intellij.air.acp.runtime.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The root ACP configuration.
 */
@Serializable
data class AcpConfiguration(
    @SerialName("default_mcp_settings")
    val defaultMcpSettings: DefaultMcpSettings? = null,
    @SerialName("agent_servers")
    val agentServers: Map<String, AgentServerConfig> = emptyMap(),
    val remote: Map<String, RemoteAgentServerConfig> = emptyMap(),
)
