package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentSessionSourceData
import org.jetbrains.annotations.ApiStatus

/**
 * Request for materializing an external session under an already-created [SessionRef].
 */
@ApiStatus.Internal
data class SessionExternalMaterializationRequest(
  val ref: SessionRef,
  val route: AgentLaunchRoute,
  val workspaceId: SessionWorkspaceId,
  val projectDirectory: String,
  val agentSessionId: String,
  val title: String? = null,
  val initialDisplayOrderAt: Long? = null,
  val localIdentity: LocalSessionIdentity? = null,
  val sourceData: AgentSessionSourceData? = null,
)
