/*
 * Offers one activity-placement choice as a menu toggle; its checked state is read from and
 * written through the supplied functions.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.settings.AgentActivityPlacement
import com.intellij.air.settings.agentActivityPlacementLabel
import com.intellij.openapi.actionSystem.AnActionEvent

internal class AgentActivityPlacementToggleAction(
  private val value: AgentActivityPlacement,
  private val placement: () -> AgentActivityPlacement,
  private val setPlacement: (AgentActivityPlacement) -> Unit,
) : AgentThreadsMenuValueToggleAction(value.agentActivityPlacementLabel()) {
  override fun isSelected(e: AnActionEvent): Boolean = placement() == value

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    // Unchecking does nothing; only checking stores this value through setPlacement.
    if (state) setPlacement(value)
  }
}
