/*
 * Links a session to its folder, and snapshots order a folder's sessions by assignedAtMs.
 */
package com.intellij.air.frontend.session.state

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class SessionFolderMembership(
  val folderId: SessionFolderId,
  val assignedAtMs: Long,
)
