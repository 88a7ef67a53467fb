/*
 * Serializable value that groups the workspace, agent, launch target and thread identifiers with
 * an optional project directory for one changed-file diff tree.
 */
package com.intellij.air.shared.threads.model

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentLaunchTargetIdSerializer
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Equality and hashing cover all five fields; projectDirectory defaults to null, so it can be
 * omitted when constructing or deserializing.
 */
@Serializable
@ApiStatus.Internal
data class AgentSessionChangedFileDiffTreeContext(
  val workspaceId: SessionWorkspaceId,
  val agentId: AgentId,
  @Serializable(with = AgentLaunchTargetIdSerializer::class)
  val launchTargetId: AgentLaunchTargetId,
  val threadId: String,
  val projectDirectory: String? = null,
)
