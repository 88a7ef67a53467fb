/*
 * Holds a session runtime adapter together with a Long generation value.
 */
package com.intellij.air.backend.session.projection

import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapter

private data class RuntimeConnection(
  val adapter: AgentSessionRuntimeAdapter,
  val generation: Long,
)
