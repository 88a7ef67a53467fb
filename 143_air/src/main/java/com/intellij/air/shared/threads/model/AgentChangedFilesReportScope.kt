package com.intellij.air.shared.threads.model

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Shared scope identity for a changed-files report walk.
 *
 * Session-backed scopes name the session workspace, which must match [workspaceId].
 * Project-only scopes leave [session] null and may name only the project directory.
 */
@Serializable
@ApiStatus.Internal
data class AgentChangedFilesReportScope(
  val workspaceId: SessionWorkspaceId,
  val session: AgentSessionChangedFileDiffTreeContext? = null,
  val projectDirectory: String? = null,
) {
  init {
    // Session-backed scopes must share the report's workspace. A mismatch throws
    // IllegalArgumentException when the scope is constructed.
    require(session == null || session.workspaceId == workspaceId)
  }
}
