/*
 * Turns a discovery scope into a predicate that accepts a session id only when the scope contains
 * it.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.runtime.state.AgentSessionDiscoveryScope
import com.intellij.air.shared.session.state.AgentSessionId

internal fun archivedAuthorityContainsFilter(
  scope: AgentSessionDiscoveryScope,
): (AgentSessionId) -> Boolean = { sessionId -> scope.contains(sessionId) }
