/*
 * Models a session folder that belongs to one workspace; new instances default to IN_PROGRESS
 * status and empty metadata, while both timestamps must be given.
 */
package com.intellij.air.frontend.session.state

import com.intellij.air.shared.core.identity.SessionWorkspaceId

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class SessionFolder(
  val id: SessionFolderId,
  val workspaceId: SessionWorkspaceId,
  val name: String,
  val status: SessionFolderStatus = SessionFolderStatus.IN_PROGRESS,
  val metadata: Map<String, String> = emptyMap(),
  val createdAtMs: Long,
  val updatedAtMs: Long,
)
