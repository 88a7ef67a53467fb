/*
 * Returns the catalog entry's MCP settings for an agent, or ALL when the catalog has no entry for
 * that id.
 */
@file:JvmName("AcpAgentMcpSettingsKt")

package com.intellij.air.acp.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public fun AcpAgentsCatalog.mcpSettingsOf(agentId: AcpAgentId): AcpAgentMcpSettings {
  return get(agentId)?.mcpSettings ?: AcpAgentMcpSettings.ALL
}
