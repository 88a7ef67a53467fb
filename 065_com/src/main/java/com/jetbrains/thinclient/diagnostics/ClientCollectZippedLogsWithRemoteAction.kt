/*
 * Adds the client action that collects zipped logs, handing the collection itself to the base
 * class helper and always allowing the remote host's logs to be included.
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

/**
 * Action to collect zipped logs on a client with remote host logs.
 */
class ClientCollectZippedLogsWithRemoteAction : CollectZippedLogsWithRemoteActionBase(), DumbAware {
    /**
     * update runs on a background thread, so it must not touch state that only the UI thread may
     * use.
     */
    override fun getActionUpdateThread() = ActionUpdateThread.BGT

    public override fun update(e: AnActionEvent) {
        // Only the unattended-host menu place gets the preview icon; from any other place the
        // presentation is left as it arrived.
        if (e.place == UnattendedHostMenuLabelAction.ACTION_PLACE) {
            val presentation = e.presentation.clone()
            presentation.icon = AllIcons.Actions.Preview
            e.presentation.copyFrom(presentation)
        } else return
    }

    override suspend fun collectLogs(project: Project?, collectClientLogs: Boolean): File?
    = collectLogsFromClient(project, collectClientLogs)

    /**
     * Returns true for any project, null included, so remote logs are never ruled out here.
     */
    override fun canCollectRemoteLogs(project: Project?): Boolean {
        return true
    }
}
