/*
 * Holds a closeable handle together with a list of agent session sources, with structural
 * equality.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionSource

data class AgentThreadLogicalAgentAdmission(
  @JvmField val handle: AutoCloseable,
  @JvmField val threadSources: List<AgentSessionSource>,
)
