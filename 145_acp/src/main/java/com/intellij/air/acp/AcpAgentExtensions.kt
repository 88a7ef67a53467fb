/*
 * Looks up an ACP agent's skill-view directory name from its agent declaration and reads the
 * registry flag that gates managed skills for ACP.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.backend.session.Agents
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.registry.RegistryManager

private val LOG = logger<AirAgentExtensionsCache>()
private val VIEW_ROOT_NAMES = setOf("skill-views", "views", "air-views")

/**
 * Returns null when no declaration exists for the full id.
 */
fun acpSkillViewDirectoryName(agentId: AcpAgentId): String? = Agents.acpAgentDeclaration(agentId.fullId)?.skillViewDirectoryName

private fun isManagedSkillsRolloutEnabled(): Boolean =
  RegistryManager.getInstance().`is`("llm.agents.skills.air.acp.enabled")
