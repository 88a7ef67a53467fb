/*
 * Describes the session folder an action works on: its workspace, id, display name, status and
 * metadata, which is empty unless given.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.session.state.SessionFolderId
import com.intellij.air.frontend.session.state.SessionFolderStatus
import com.intellij.air.shared.core.identity.SessionWorkspaceId

data class SessionFolderActionTarget(
  val workspaceId: SessionWorkspaceId,
  val folderId: SessionFolderId,
  val name: String,
  val status: SessionFolderStatus,
  val metadata: Map<String, String> = emptyMap(),
) {
  val isDone: Boolean
    get() = status == SessionFolderStatus.DONE
}
