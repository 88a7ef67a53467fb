/*
 * Holds a serializable value that names an agent session thread by kind, workspace, agent, launch
 * target and thread id, plus two optional identifiers.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentLaunchTargetIdSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * agentSessionId is read and written under the key legacyAgentSessionId, and launchTargetId goes
 * through AgentLaunchTargetIdSerializer. Both nullable fields default to null, so input without
 * them still decodes.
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
  val localSessionIdentity: LocalSessionIdentity? = null,
  @SerialName("legacyAgentSessionId")
  val agentSessionId: String? = null,
)
