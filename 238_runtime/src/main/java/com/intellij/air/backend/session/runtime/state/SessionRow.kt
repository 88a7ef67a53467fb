/*
 * Pairs an AgentThread with a SessionWorkspaceId to form one session row value.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.shared.core.identity.SessionWorkspaceId

internal data class SessionRow(
  val workspaceId: SessionWorkspaceId,
  val thread: AgentThread,
)
