/*
 * Serializable key that wraps one SessionWorkspaceId, so data-class equality and hashing depend
 * only on that id.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AgentThreadOutgoingCommitsKey(
  val workspaceId: SessionWorkspaceId,
)
