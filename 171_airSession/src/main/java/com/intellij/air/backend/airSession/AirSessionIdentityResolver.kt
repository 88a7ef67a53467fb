package com.intellij.air.backend.airSession

import com.intellij.air.shared.core.identity.LocalSessionIdentity
import org.jetbrains.annotations.ApiStatus

/**
 * Resolves the current local [LocalSessionIdentity] of an agent session id.
 */
@ApiStatus.Internal
interface AirSessionIdentityResolver {
  /**
   * Returns the current local identity bound to [agentSessionId] in the agent context at [path].
   */
  suspend fun localIdentityOf(path: String, agentSessionId: String): LocalSessionIdentity?
}
