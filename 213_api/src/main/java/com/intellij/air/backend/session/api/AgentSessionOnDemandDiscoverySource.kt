/*
 * Marks a session source whose discovery may be switched on later through
 * activateSessionDiscovery.
 */
package com.intellij.air.backend.session.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentSessionOnDemandDiscoverySource : AgentSessionSource {
  fun isSessionDiscoveryActivated(): Boolean

  fun activateSessionDiscovery(): Boolean
}
