/*
 * Serializable value identifying a changed-files bucket by project workspace and workspace,
 * optionally narrowed to one session key.
 */
package com.intellij.air.shared.session.toolwindow

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AgentThreadsToolWindowChangedFilesBucketDto(
  val projectWorkspaceId: SessionWorkspaceId,
  val workspaceId: SessionWorkspaceId,
  val sessionKey: AgentThreadsToolWindowChangedFilesKeyDto? = null,
) {
  init {
    // A null key means a workspace-wide bucket; a key from another workspace throws
    // IllegalArgumentException at construction, including when decoded.
    require(sessionKey == null || sessionKey.workspaceId == workspaceId) {
      "A session bucket key must belong to the bucket workspace"
    }
  }
}
