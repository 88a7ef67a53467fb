/*
 * Wraps three lambdas from its owner in a toggle, so the action holds no soft-wrap state of its
 * own: availability and the current state are read through them, and each change is written back
 * through them.
 */
package com.intellij.air.frontend.session.view.gui.ui.actions

import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ToggleAction
import com.intellij.openapi.project.DumbAware

/**
 * Displays and toggles the soft-wrap state for structured Thread GUI blocks.
 */
internal class StructuredContentSoftWrapsAction(
  private val isAvailable: () -> Boolean,
  private val isSoftWrapsEnabled: () -> Boolean,
  private val setSoftWrapsEnabled: (Boolean) -> Unit,
) : ToggleAction(ThreadGuiInterfaceBundle.message("terminal.block.actions.soft.wraps")), DumbAware {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

  override fun update(e: AnActionEvent) {
    // super.update runs first so ToggleAction can set the selected state; the next line then sets
    // visibility from isAvailable.
    super.update(e)
    e.presentation.setEnabledAndVisible(isAvailable())
  }

  override fun isSelected(e: AnActionEvent): Boolean = isSoftWrapsEnabled()

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    setSoftWrapsEnabled(state)
  }
}
