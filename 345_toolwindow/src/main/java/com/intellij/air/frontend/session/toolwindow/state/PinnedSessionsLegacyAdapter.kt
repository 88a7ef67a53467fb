/*
 * Maps legacy AgentSessionAddress values to frontend SessionId values and back; both single-value
 * conversions have nullable results, and the set conversion drops entries that map to null.
 */
package com.intellij.air.frontend.session.toolwindow.state

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.legacy.toBackendSessionWorkspaceIdOrNull
import com.intellij.air.frontend.session.state.legacy.toLegacyBackendPathString
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.thread.AgentId

internal fun AgentSessionAddress.toFrontendSessionId(): SessionId? {
  val typedAgentId = AgentId.fromOrNull(agentId) ?: return null
  val workspaceId = toBackendSessionWorkspaceIdOrNull(normalizedProjectPath) ?: return null
  // A provider id that is empty or only whitespace gives null; a padded value such as "  abc " is
  // stored as "abc".
  val normalizedProviderSessionId = sessionId.trim().takeIf(String::isNotEmpty) ?: return null
  return SessionId(
    workspaceId = workspaceId,
    agentId = typedAgentId,
    launchTargetId = launchTargetId,
    providerSessionId = normalizedProviderSessionId,
  )
}

internal fun SessionId.toLegacyAgentSessionAddress(): AgentSessionAddress? {
  return AgentSessionAddress.create(
    workspaceId.toLegacyBackendPathString(),
    agentId,
    launchTargetId,
    providerSessionId,
  )
}

internal fun Set<SessionId>.toLegacyAgentSessionAddresses(): Set<AgentSessionAddress> {
  // LinkedHashSet keeps the input set's iteration order; ids that convert to null are left out, so
  // the result can be smaller than the input.
  return mapNotNullTo(LinkedHashSet(), SessionId::toLegacyAgentSessionAddress)
}
