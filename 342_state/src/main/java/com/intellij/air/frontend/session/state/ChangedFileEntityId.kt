/*
 * Identifies a changed file by the workspace it belongs to and its path.
 */
package com.intellij.air.frontend.session.state

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class ChangedFileEntityId(
  val workspaceId: SessionWorkspaceId,
  val filePath: PathRef,
)
