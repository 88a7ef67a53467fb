/*
 * Action that refreshes the project's board state and then opens the board tab. It is shown only
 * when there is a project and the channel is enabled.
 */
package com.intellij.air.frontend.airControl.board

import com.intellij.air.shared.airControl.isAirControlChannelEnabled
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAwareAction

internal class OpenAirControlBoardAction : DumbAwareAction() {
  /**
   * The update work is only a project lookup and a flag check, so it can run off the UI thread.
   */
  override fun getActionUpdateThread() = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    e.presentation.isEnabledAndVisible = e.project != null && isAirControlChannelEnabled()
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    // The flag is checked again because it may have changed since update ran.
    if (!isAirControlChannelEnabled()) return
    // The state is asked to reload before the tab service opens the board.
    project.service<AirControlBoardState>().refresh()
    project.service<AirControlBoardTabService>().open()
  }
}
