/*
 * Supplies the client-side action that gathers zipped logs together with remote ones. Remote
 * collection is always allowed, collection goes through collectLogsFromClient, and presentation
 * updates run on a background thread.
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
  override fun canCollectRemoteLogs(project: Project?) = true

  override suspend fun collectLogs(project: Project?, collectClientLogs: Boolean): File? =
    collectLogsFromClient(project, collectClientLogs)

  override fun getActionUpdateThread(): ActionUpdateThread {
    return ActionUpdateThread.BGT
  }

  override fun update(e: AnActionEvent) {
    // Only the unattended host menu shows this action with an icon
    if (e.place != UnattendedHostMenuLabelAction.ACTION_PLACE) return
    // Edits a copy of the presentation and copies it back in one step, so only the icon differs
    // from the current state.
    with(e.presentation.clone()) {
      icon = AllIcons.Actions.Preview
      e.presentation.copyFrom(this)
    }
  }
}
