/*
 * Menu entry, labelled with an existing folder's name, that moves a set of threads into that
 * folder. It passes the move, the folder id and assignThread to assignThreadsToSessionFolder and
 * asks the user for nothing, unlike the create-and-move action.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.session.state.SessionFolder
import com.intellij.air.frontend.session.state.SessionFolderId
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

private class MoveToSessionFolderAction(
  private val move: SessionFolderThreadMove,
  private val folder: SessionFolder,
  private val assignThread: (SessionId, SessionFolderId) -> Unit,
) : DumbAwareAction(folder.name) {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun actionPerformed(e: AnActionEvent) {
    assignThreadsToSessionFolder(move, folder.id, assignThread)
  }
}
