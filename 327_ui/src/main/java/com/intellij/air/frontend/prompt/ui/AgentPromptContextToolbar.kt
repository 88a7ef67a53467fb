/*
 * Builds a toolbar from the action group registered under groupId; the cast throws if that id is
 * missing or is not a group. The toolbar is its own target and answers data requests by delegating
 * to the supplied provider, so its actions see the composer's data. It takes no focus and draws no
 * borders.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptActionToolbar
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.util.ui.JBUI

/**
 * Composer toolbar that forwards the composer-provided data context to its actions.
 */
internal class AgentPromptContextToolbar(
  groupId: String,
  private val context: UiDataProvider,
  buttonGap: Int = 0,
) : AirPromptActionToolbar(
  groupId = groupId,
  actionGroup = ActionManager.getInstance().getAction(groupId) as ActionGroup,
  buttonGap = buttonGap,
), UiDataProvider {
  init {
    targetComponent = this
    isFocusable = false
    actionButtonBorder = JBUI.Borders.empty()
    border = JBUI.Borders.empty()
  }

  override fun uiDataSnapshot(sink: DataSink) {
    context.uiDataSnapshot(sink)
  }
}
