/*
 * Toggles the client between the new and classic UI each time the action runs; subclasses choose
 * when it is shown.
 */
package com.jetbrains.thinclient.settings

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware
import com.intellij.ui.ExperimentalUI

open class BaseChangeUiAction : AnAction(), DumbAware {
  override fun getActionUpdateThread(): ActionUpdateThread {
    // Update checks run on a background thread.
    return ActionUpdateThread.BGT
  }

  override fun actionPerformed(e: AnActionEvent) {
    // The toggle inverts the current state, so one body serves both directions.
    ExperimentalUI.getInstance().setNewUIInternal(!ExperimentalUI.isNewUI(), false)
  }
}
