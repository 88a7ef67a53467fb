/*
 * Bundles a session workspace id, a project directory path and a thread id into one value that
 * kotlinx.serialization can encode.
 */
package com.intellij.air.shared.worktree

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
data class AirWorktreeForkResult(
  val workspaceId: SessionWorkspaceId,
  val projectDirectory: String,
  val threadId: String,
)
