/*
 * Serializable record that keeps workspace, namespace and session ids together; because it is
 * private, only code in this same file can use it.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.identity.AgentSessionNamespaceId
import com.intellij.air.shared.core.identity.SessionWorkspaceId

import kotlinx.serialization.Serializable

@Serializable
private data class LegacyAgentSessionIdentity(
  val workspaceId: SessionWorkspaceId,
  val namespaceId: AgentSessionNamespaceId,
  val sessionId: AgentSessionId,
)
