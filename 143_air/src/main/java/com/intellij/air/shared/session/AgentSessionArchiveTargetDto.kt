/*
 * Carries the fields that identify an agent session thread as a serializable value: its kind,
 * workspace, agent, launch target and thread id. The launch target id is encoded through its own
 * serializer.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentLaunchTargetIdSerializer
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * The last three fields default to null, so kotlinx.serialization can decode input that leaves
 * them out.
 */
@Serializable
@ApiStatus.Internal
data class AgentSessionArchiveTargetDto(
  val kind: AgentSessionArchiveTargetKindDto,
  val workspaceId: SessionWorkspaceId,
  val agentId: AgentId,
  @Serializable(with = AgentLaunchTargetIdSerializer::class)
  val launchTargetId: AgentLaunchTargetId,
  val threadId: String,
  val parentThreadId: String? = null,
  val localSessionIdentity: LocalSessionIdentity? = null,
  val legacyAgentSessionId: String? = null,
)
