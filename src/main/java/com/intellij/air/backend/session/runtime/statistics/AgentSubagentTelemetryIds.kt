/*
 * Every read and update goes through one lock over a map keyed by subagent id. remember merges new
 * facts into an existing record and keeps its telemetry id. telemetryId and parentTelemetryId
 * create a bare record the first time they see an id, while name and task only read the map.
 */
package com.intellij.air.backend.session.runtime.statistics

import org.jetbrains.annotations.ApiStatus
import java.util.UUID

// Assigns random telemetry ids to subagents and remembers their parent, name and task.
@ApiStatus.Internal
internal class AgentSubagentTelemetryIds(private val sessionTelemetryId: () -> String) {
  private val lock = Any()
  private val known = HashMap<String, Subagent>()

  private class Subagent(
    @JvmField val telemetryId: String,
    @JvmField val parentSubagentId: String?,
    @JvmField val name: String?,
    @JvmField val task: String?,
  )

  fun remember(subagentId: String, parentSubagentId: String?, name: String? = null, task: String? = null) {
    synchronized(lock) {
      val previous = known[subagentId]
      // Non-null arguments replace old values and nulls keep them, so no call can clear a field.
      // For example, remember(a, p) followed by remember(a, null, name = n) leaves parent p and
      // name n.
      known[subagentId] = Subagent(
        telemetryId = previous?.telemetryId ?: UUID.randomUUID().toString(),
        parentSubagentId = parentSubagentId ?: previous?.parentSubagentId,
        name = name ?: previous?.name,
        task = task ?: previous?.task,
      )
    }
  }

  fun telemetryId(subagentId: String): String = synchronized(lock) { mintUnderLock(subagentId).telemetryId }

  fun parentTelemetryId(subagentId: String): String? = synchronized(lock) {
    // If the parent has no record yet, one is minted. Without any parent, the session's id is
    // returned instead.
    mintUnderLock(subagentId).parentSubagentId?.let { mintUnderLock(it).telemetryId } ?: sessionTelemetryId()
  }

  fun name(subagentId: String): String? = synchronized(lock) { known[subagentId]?.name }

  fun task(subagentId: String): String? = synchronized(lock) { known[subagentId]?.task }

  /**
   * The caller must already hold lock, because HashMap.getOrPut is not synchronized.
   */
  private fun mintUnderLock(subagentId: String): Subagent =
    known.getOrPut(subagentId) { Subagent(UUID.randomUUID().toString(), null, null, null) }
}
