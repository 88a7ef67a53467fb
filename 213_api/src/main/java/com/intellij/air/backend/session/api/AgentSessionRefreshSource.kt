/*
 * Extends AgentSessionSource with one suspending call that maps a refresh request to a refresh
 * result.
 */
package com.intellij.air.backend.session.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentSessionRefreshSource : AgentSessionSource {
  suspend fun refreshSessions(request: AgentSessionSourceRefreshRequest): AgentSessionSourceRefreshResult
}
