/*
 * Serializable pair of a local session identity and a workspace id; the failure view holds one in
 * its optional session field.
 */
package com.intellij.air.shared.session.vcs

import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
data class AgentCommitMessageSessionRef(
  val identity: LocalSessionIdentity,
  val workspaceId: SessionWorkspaceId,
)
