/*
 * Gives an ACP agent one extra root: the IDE-managed skills view directory for the skill target
 * matching the agent's raw id, or no root while the managed-skills rollout is disabled.
 */
package com.intellij.air.acp.aiagentextensions

import com.intellij.aiagentextensions.skills.extension.AgentSkillTarget
import com.intellij.aiagentextensions.skills.settings.IdeManagedSkillsLayout
import com.intellij.air.acp.api.AcpAdditionalRootsProvider
import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpManagedSkillsRollout
import com.intellij.openapi.project.Project
import java.nio.file.Path

internal class AcpSkillsAdditionalRootsProvider : AcpAdditionalRootsProvider {
  override fun additionalRoots(project: Project, agentId: AcpAgentId): List<Path> {
    if (!AcpManagedSkillsRollout.isEnabled()) {
      return emptyList()
    }

    // Unknown ids, such as "gemini", map to OTHER and still get a root.
    val target = when (agentId.rawId) {
      "codex-acp", "codex" -> AgentSkillTarget.CODEX
      "junie" -> AgentSkillTarget.JUNIE
      "claude-acp" -> AgentSkillTarget.CLAUDE
      else -> AgentSkillTarget.OTHER
    }
    return listOf(IdeManagedSkillsLayout.system().viewRoot(target))
  }
}
