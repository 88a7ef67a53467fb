/*
 * Provides a diagnostics action that zips logs and is enabled only while remote client sessions
 * exist. The platform calls update on a background thread, and update asks canCollectRemoteLogs
 * whether to show the action. collectLogs then passes the work to collectLogsBackend.
 */
package com.intellij.cwm.plugin.diagnostics

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.sessions
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.util.application
import com.jetbrains.rd.platform.codeWithMe.diagnostics.CollectZippedLogsWithRemoteActionBase
import com.jetbrains.rdserver.diagnostics.collectLogsBackend
import java.io.File

internal class CWMBackendCollectZippedLogsWithRemoteAction : CollectZippedLogsWithRemoteActionBase(), DumbAware {
    override fun getActionUpdateThread(): ActionUpdateThread {
      // Because update runs on a background thread, it may only set presentation state.
      return ActionUpdateThread.BGT
    }
    override fun update(e: AnActionEvent) {
        val project = e.getProject()
        val presentation = e.getPresentation()
        // Without an open project the action is hidden and disabled.
        presentation.setEnabledAndVisible(if (project != null) canCollectRemoteLogs(project) else false)
    }

    override suspend fun collectLogs(project: Project?, collectClientLogs: Boolean): File? {
        return collectLogsBackend(project, collectClientLogs)
    }

    override fun canCollectRemoteLogs(project: Project?): Boolean {
        // A null project falls back to remote sessions across the whole application, though update
        // never passes null.
        val remoteSessions = project?.sessions(ClientKind.REMOTE) ?: application.sessions(ClientKind.REMOTE)
        return remoteSessions.isNotEmpty()
    }
}
