/*
 * Debug helpers over the shared agent client pool: one flattens the pool's structured snapshot
 * into entries, the others evict clients, either all of them, one agent by id, or every client
 * whose agent id is outside a kept set.
 */
package com.intellij.air.acp.pool

import com.intellij.air.acp.AcpQuarantineReason
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
suspend fun acpAgentClientPoolDebugSnapshot(): List<AcpAgentClientPoolDebugEntry> {
  val pool = AcpAgentClientPool.getInstance()
  // Each snapshot gives one entry; quarantine is read from the state string "Quarantined", and a
  // missing working directory becomes an empty string.
  return pool.snapshotStructured().map { snapshot ->
    AcpAgentClientPoolDebugEntry(
      agentId = snapshot.key.agentId.fullId,
      workingDirectory = snapshot.workingDirectory?.toString().orEmpty(),
      eelDescriptor = snapshot.key.eelDescriptor.toString(),
      state = snapshot.state,
      pid = snapshot.pid,
      uptimeMs = snapshot.uptimeMs,
      threadIds = snapshot.threadIds,
      threadCount = snapshot.threadIds.size,
      quarantined = snapshot.state == "Quarantined",
      notResolved = snapshot.notResolved,
      lastError = snapshot.error,
      steeringSupported = snapshot.steeringSupported,
    )
  }
}

@ApiStatus.Internal
suspend fun evictAcpAgentClientPool(agentId: String? = null) {
  val pool = AcpAgentClientPool.getInstance()
  // A null id clears every client, not none.
  if (agentId == null) {
    pool.evictAll()
  } else {
    pool.evictAgent(agentId)
  }
}

@ApiStatus.Internal
suspend fun evictAcpAgentClientPoolExcept(kept: Set<String>) {
  AcpAgentClientPool.getInstance().evictClientsMatching(AcpQuarantineReason.DEBUG_POOL_RESET) { key ->
    key.agentId.fullId !in kept
  }
}
