/*
 * Marks session sources that keep a discovery cache which callers can clear.
 */
package com.intellij.air.backend.session.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentSessionCachedDiscoverySource : AgentSessionSource {
  fun invalidateSessionDiscoveryCache()
}
