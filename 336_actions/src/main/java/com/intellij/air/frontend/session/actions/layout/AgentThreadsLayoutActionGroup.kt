/*
 * Action group whose visibility follows the air.show.layout.selector registry flag, read on each
 * update on a background thread. Its child actions come from the DefaultActionGroup contents.
 */
package com.intellij.air.frontend.session.actions.layout

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.util.registry.RegistryManager

public class AgentThreadsLayoutActionGroup : DefaultActionGroup(), DumbAware {
  override fun update(e: AnActionEvent) {
    e.presentation.isVisible = RegistryManager.getInstance().get("air.show.layout.selector").asBoolean()
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
}
