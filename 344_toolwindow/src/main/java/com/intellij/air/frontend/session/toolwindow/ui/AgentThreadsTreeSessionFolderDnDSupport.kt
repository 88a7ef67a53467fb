package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.session.SessionFolderId
import com.intellij.ide.dnd.FileCopyPasteUtil
import com.intellij.ui.treeStructure.Tree
import java.nio.file.Files
import java.nio.file.Path

private const val DRAG_IMAGE_CURSOR_GAP: Int = 16

internal fun sessionDragImageText(sessionNames: List<String>): String {
  val singleName = sessionNames.singleOrNull()
  // One name is shown as is. Any other count, including zero, uses the bundled count message.
  return singleName ?: AgentThreadsBundle.message("toolwindow.thread.session.dnd.image.text", sessionNames.size)
}

internal fun agentSessionsTreeDroppedProjectFolder(attachedObject: Any?): Path? {
  // Exactly one dropped file is accepted. Zero or several files give null.
  val file = FileCopyPasteUtil.getFileListFromAttachedObject(attachedObject).singleOrNull() ?: return null
  val path = file.toPath().toAbsolutePath().normalize()
  // A dropped file resolves to its containing directory. That is null for a root path.
  return if (Files.isDirectory(path)) path else path.parent
}

/** Whether every drag target already sits in [folderId], treating rows without a recorded folder as being in no folder. */
internal fun isAlreadyInFolder(drag: AgentSessionDragPayload, folderId: SessionFolderId): Boolean {
  // Without recorded assignments this is false. A target missing from the map reads as null, which
  // never equals folderId. An empty target list gives true.
  val folderIdByRowId = drag.assignedSessions?.folderIdByRowId ?: return false
  return drag.sessionFolderMove.targets.all { rowId -> folderIdByRowId[rowId] == folderId }
}

/// Drag is enabled only when not running in a headless environment.
internal fun enableAgentThreadsTreeDragSelection(tree: Tree, isHeadlessEnvironment: Boolean) {
  if (!isHeadlessEnvironment) {
    tree.isDragEnabled = true
  }
}
