/*
 * Switches the client to the new UI, reusing the base toggle; shown only while the classic UI is
 * active.
 */
package com.jetbrains.thinclient.settings

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.ui.ExperimentalUI

class EnableNewUiClientAction : BaseChangeUiAction() {
  override fun update(e: AnActionEvent) {
    e.presentation.setEnabledAndVisible(!ExperimentalUI.isNewUI())
    e.presentation.selectedIcon = AllIcons.Actions.EnableNewUiSelected
  }
}
