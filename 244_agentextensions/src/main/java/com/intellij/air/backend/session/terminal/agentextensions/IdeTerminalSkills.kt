/*
 * Implements TerminalSkills for the IDE: it reads an agent's terminal skill settings from its
 * declaration, checks whether a workspace has an open source project, and prepares a skill view
 * for a terminal thread. prepareView uses the thread id as the connection id of a terminal-surface
 * delivery request. The bundled-skills resolver then picks skill ids and tool names, and the
 * chosen bundled skills are synced into the view. close reports that same thread id to the
 * resolver as a closed connection, pairing it with earlier prepareView calls.
 */
package com.intellij.air.backend.session.terminal.agentextensions

import com.intellij.aiagentextensions.skills.SkillWorkspaceContext
import com.intellij.aiagentextensions.skills.extension.AgentSkillTarget
import com.intellij.aiagentextensions.skills.extension.AirDeliveredBundledSkills
import com.intellij.aiagentextensions.skills.extension.AirSkillSurface
import com.intellij.aiagentextensions.skills.extension.BundledSkillsDeliveryResolver
import com.intellij.aiagentextensions.skills.extension.BundledSkillsSelection
import com.intellij.aiagentextensions.skills.loader.bundled.BundledSkillsManager
import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.api.AgentTerminalSkillsDelivery
import com.intellij.air.backend.session.runtime.service.AgentSourceProjectRouting
import com.intellij.air.shared.core.identity.SessionWorkspaceId

import java.nio.file.Path

object IdeTerminalSkills : TerminalSkills {
  /**
   * An agent id with no declaration falls back to no terminal delivery (None) and a null view
   * directory name.
   */
  override fun declarationOf(agentId: String): TerminalSkillsDeclaration {
    val declaration = Agents.declaration(agentId)
    return TerminalSkillsDeclaration(
      terminalSkillsDelivery = declaration?.terminalSkillsDelivery ?: AgentTerminalSkillsDelivery.None,
      skillViewDirectoryName = declaration?.skillViewDirectoryName,
    )
  }

  override fun hasOpenProject(workspaceId: SessionWorkspaceId): Boolean {
    return AgentSourceProjectRouting.getInstance().findOpenSourceProject(workspaceId) != null
  }

  override suspend fun prepareView(
    workingDirectory: Path,
    threadId: String,
    viewDirectoryName: String?,
  ): TerminalSkillView {
    val skillDirectoryName = AgentSkillTarget.ofDirectoryName(viewDirectoryName)
    val workspaceContext = SkillWorkspaceContext.create(
      workingDirectory = workingDirectory,
      project = workingDirectory.openProjectAt(),
    )
    val toolInventory = readTerminalSkillToolInventory()
    val deliveryRequest = AirDeliveredBundledSkills.deliveryRequest(
      workspaceContext = workspaceContext,
      skillDirectoryName = skillDirectoryName,
      surface = AirSkillSurface.TERMINAL,
      connectionId = threadId,
      toolInventory = toolInventory,
    )
    // When no resolver is registered, the selection falls back to an empty set of skill ids, and
    // the sync below still runs with that empty set.
    val deliverySelection = BundledSkillsDeliveryResolver.getInstanceOrNull()
      ?.resolve(deliveryRequest)
      ?: BundledSkillsSelection(selectedSkillIds = emptySet())
    // The view directory is worked out from the synced content together with the requested name.
    return BundledSkillsManager.syncViewWithBundledSkills(
      context = workspaceContext,
      skillDirectoryName = skillDirectoryName,
      selectedSkillIds = deliverySelection.selectedSkillIds,
    ).let { syncedViewContent ->
      TerminalSkillView(
        viewContent = syncedViewContent,
        viewDirectory = terminalViewSkillsDirectory(syncedViewContent, viewDirectoryName),
        preferredToolNames = deliverySelection.toolNames,
      )
    }
  }

  /**
   * Does nothing when no resolver is registered.
   */
  override fun close(threadId: String) {
    BundledSkillsDeliveryResolver.getInstanceOrNull()?.connectionClosed(threadId)
  }
}
