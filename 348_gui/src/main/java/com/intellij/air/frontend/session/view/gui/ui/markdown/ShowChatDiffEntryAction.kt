/*
 * Opens a chat diff entry in its rendered view, using the diff label and icon.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnActionEvent

internal class ShowChatDiffEntryAction(
  private val target: ChatDiffEntryTarget,
) : OpenChatTargetAction(target, ChatTargetView.RENDERED, showDiffText(), AllIcons.Actions.Diff) {
  /**
   * An openable target that cannot show a diff stays visible but disabled.
   */
  override fun update(e: AnActionEvent) {
    e.presentation.isVisible = target.canBeOpened
    e.presentation.isEnabled = target.canBeOpened && target.canShowDiff
  }
}
