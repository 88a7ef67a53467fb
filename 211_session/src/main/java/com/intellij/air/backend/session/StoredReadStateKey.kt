/*
 * Keys a stored read state by four plain strings; the secondary constructor flattens a session
 * address, using its normalized project path and the launch target's value.
 */
package com.intellij.air.backend.session

import com.intellij.air.shared.core.AgentSessionAddress

data class StoredReadStateKey(
  @JvmField val path: String,
  @JvmField val agentId: String,
  @JvmField val launchTargetId: String,
  @JvmField val sessionId: String,
) {
  constructor(address: AgentSessionAddress) : this(
    path = address.normalizedProjectPath,
    agentId = address.agentId,
    launchTargetId = address.launchTargetId.value,
    sessionId = address.sessionId,
  )
}
