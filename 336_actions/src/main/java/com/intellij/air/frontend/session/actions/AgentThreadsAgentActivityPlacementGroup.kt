/*
 * Provides a menu group with one toggle per AgentActivityPlacement value. Placement is read and
 * written through injectable functions that default to the AgentSettings service and
 * applyAgentActivityPlacement. The summary shows the label of the current placement.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.settings.AgentActivityPlacement
import com.intellij.air.settings.AgentSettings
import com.intellij.air.settings.agentActivityPlacementLabel
import com.intellij.air.settings.applyAgentActivityPlacement
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service

internal class AgentThreadsAgentActivityPlacementGroup @JvmOverloads constructor(
  private val placement: () -> AgentActivityPlacement = { service<AgentSettings>().agentActivityPlacement },
  private val setPlacement: (AgentActivityPlacement) -> Unit = ::applyAgentActivityPlacement,
) : AgentThreadsMenuValueGroup() {
  // The children are built once, at construction, so every event receives the same array; all
  // toggles share the getter and the setter.
  private val children = AgentActivityPlacement.entries
    .map { AgentActivityPlacementToggleAction(it, placement, setPlacement) }
    .toTypedArray<AnAction>()

  override fun getChildren(e: AnActionEvent?): Array<AnAction> = children

  // Reads the placement afresh on each call, so the label follows changes made through the
  // toggles.
  override fun summary(e: AnActionEvent): String {
    return agentActivityPlacementLabel(placement())
  }
}
