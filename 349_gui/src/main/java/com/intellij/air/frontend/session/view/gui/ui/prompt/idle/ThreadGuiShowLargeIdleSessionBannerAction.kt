package com.intellij.air.frontend.session.view.gui.ui.prompt.idle

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

/**
 * Shows the large/idle session preview immediately, without its limits. It only appears while a
 * preview is available in the data context.
 */
class ThreadGuiShowLargeIdleSessionBannerAction : DumbAwareAction() {
  /**
   * update only reads the data context, so it can run on a background thread.
   */
  override fun getActionUpdateThread() = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    e.presentation.isEnabledAndVisible =
      e.getData(ThreadGuiLargeIdleSessionPreview.DATA_KEY) != null
  }

  override fun actionPerformed(e: AnActionEvent) {
    // The preview can be gone between update and this call, hence the null-safe call.
    e.getData(ThreadGuiLargeIdleSessionPreview.DATA_KEY)?.showWithoutLimits()
  }
}
