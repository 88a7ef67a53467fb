package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.prompt.composer.AgentPopupRow
import com.intellij.air.frontend.prompt.ui.addAgentsPopupRow
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ex.ActionUtil

/**
 * Appends the add-agents popup row (see [addAgentsPopupRow]), if one is available;
 * the chosen action is performed with [event].
 */
internal fun appendAddAgentsRow(rows: MutableList<AgentPopupRow>, event: AnActionEvent) {
  // If no row is available, nothing is appended. The chosen action runs against the original
  // event.
  addAgentsPopupRow { action -> ActionUtil.performAction(action, event) }?.let { rows.add(it) }
}
