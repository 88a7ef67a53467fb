package com.intellij.air.backend.session.log

import com.intellij.air.shared.core.identity.AgentSessionIdentity
import com.intellij.air.shared.core.identity.LocalSessionIdentity

/**
 * Persists fork destination bindings, mapping an agent session identity to a local session identity.
 */
internal interface SessionForkDestinationStorage {
  /**
   * Each agent session identity maps to at most one local session identity.
   */
  fun load(): Map<AgentSessionIdentity, LocalSessionIdentity>
  fun write(destinations: Map<AgentSessionIdentity, LocalSessionIdentity>)
}
