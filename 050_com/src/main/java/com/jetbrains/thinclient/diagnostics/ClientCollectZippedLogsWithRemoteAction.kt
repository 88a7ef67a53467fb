/*
 * A diagnostics action that gathers zipped logs by handing the work to collectLogsFromClient, and
 * it always reports remote logs as collectable. Its update changes only the icon, setting it to
 * Preview when place checks are off or when the event comes from the unattended host menu label
 * place. In every other case the presentation is left untouched.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.jetbrains.rd.platform.codeWithMe.diagnostics.CollectZippedLogsWithRemoteActionBase
import com.jetbrains.thinclient.unattendedHost.controlCenter.UnattendedHostMenuLabelAction
import java.io.File

class ClientCollectZippedLogsWithRemoteAction : CollectZippedLogsWithRemoteActionBase(), DumbAware {
  /**
   * Because update runs on a background thread, the ThinClientConnectionState checks in it run off
   * the UI thread.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    if (!ThinClientConnectionState.isPlaceCheckEnabled() || e.place == UnattendedHostMenuLabelAction.ACTION_PLACE) {
      // The icon is set on a copy, and the copy is then written back in one copyFrom call.
      val presentation = e.presentation.clone().apply {
        icon = AllIcons.Actions.Preview
      }
      e.presentation.copyFrom(presentation)
    }
  }

  override suspend fun collectLogs(project: Project?, collectClientLogs: Boolean): File? = collectLogsFromClient(project, collectClientLogs)

  override fun canCollectRemoteLogs(project: Project?): Boolean {
    return true
  }
}
