/*
 * Wraps session folder creation and deletion so that each successful change is recorded in the
 * app-level undo service with a matching redo operation. Both functions build an existence helper
 * from the folder id and register its remove and restore methods in opposite roles. Deletion also
 * hands the recorded entry to the notification service.
 */
@file:JvmName("AgentThreadsUndoServiceKt")

package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.sessionFolders.AgentSessionFolderService
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.AgentSessionFolder
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.openapi.components.service
import com.intellij.platform.project.ProjectId

internal fun createAgentSessionFolderWithUndo(workspaceId: SessionWorkspaceId, name: String): AgentSessionFolder? {
  // When createFolder returns null, nothing is recorded, so failed creations never reach the
  // history.
  val folder = service<AgentSessionFolderService>().createFolder(workspaceId, name) ?: return null
  val existence = SessionFolderExistence(folder.id, null)
  service<AgentThreadsUndoService>().record(
    AgentThreadsBundle.message("toolwindow.undo.create.session.folder"),
    AgentThreadsUndoService.RedoableOperation(
      AgentThreadsBundle.message("toolwindow.redo.create.session.folder"),
      existence::restore,
    ),
  ) { existence.remove() }
  return folder
}

internal fun deleteAgentSessionFolderWithUndo(folderId: String, originProjectId: ProjectId): Boolean {
  val removed = service<AgentSessionFolderService>().removeFolder(folderId) ?: return false
  val existence = SessionFolderExistence(removed.folderId, removed)
  // Recording clears any pending redo steps.
  val undoEntry = service<AgentThreadsUndoService>().record(
    AgentThreadsBundle.message("toolwindow.undo.delete.session.folder"),
    AgentThreadsUndoService.RedoableOperation(
      AgentThreadsBundle.message("toolwindow.redo.delete.session.folder"),
      existence::remove,
    ),
  ) { existence.restore() }
  service<AgentThreadsNotificationService>().notifySessionFolderDeleted(
    removed.folder.name,
    undoEntry,
    originProjectId,
  )
  return true
}

/**
 * Caps the undo and redo queues separately; the oldest entries are dropped first once a queue
 * exceeds 20.
 */
internal const val MAX_UNDOABLE_ENTRIES = 20
