/*
 * Describes one session worktree workspace as a serializable value: its id, display name, open and
 * availability flags, and an optional directory, branch and provider id.
 */
package com.intellij.air.shared.session.state

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.identity.SessionWorkspaceProviderId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Properties with defaults may be missing from serialized input; decoding then sets isAvailable to
 * true and the other defaulted properties to null.
 */
@Serializable
@ApiStatus.Internal
data class AgentSessionWorktreeWorkspaceTopology(
  val workspaceId: SessionWorkspaceId,
  val projectDirectory: String? = null,
  val displayName: String,
  val isOpen: Boolean,
  val isAvailable: Boolean = true,
  val branch: String? = null,
  val workspaceProviderId: SessionWorkspaceProviderId? = null,
)
