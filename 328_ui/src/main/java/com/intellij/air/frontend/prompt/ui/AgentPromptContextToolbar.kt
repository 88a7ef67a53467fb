/*
 * Builds an action toolbar for the group registered under the given id and makes the toolbar its
 * own data target. Actions on it therefore read data through this toolbar, which forwards every
 * request to the supplied context provider.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptActionToolbar
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.util.ui.JBUI

/**
 * Toolbar for the given action group that forwards UI data requests to the provided context.
 */
internal class AgentPromptContextToolbar(
  groupId: String,
  private val context: UiDataProvider,
) : AirPromptActionToolbar(groupId, ActionManager.getInstance().getAction(groupId) as ActionGroup), UiDataProvider {

  init {
    // With itself as target, action updates ask this toolbar's uiDataSnapshot for data, which
    // forwards to the context.
    setTargetComponent(this)
    // Not focusable, so clicking its buttons does not pull keyboard focus away.
    isFocusable = false
    setActionButtonBorder(JBUI.Borders.empty())
    border = JBUI.Borders.empty()
  }

  override fun uiDataSnapshot(sink: DataSink) {
    context.uiDataSnapshot(sink)
  }
}
