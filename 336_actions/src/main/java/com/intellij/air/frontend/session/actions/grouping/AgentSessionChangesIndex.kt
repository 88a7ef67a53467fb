package com.intellij.air.frontend.session.actions.grouping

import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.threads.model.AgentSessionChangedFileLineCounts

/** File → owning session. A path claimed by several sessions goes to the most recently updated one. */
internal data class AgentSessionChangesIndex(
  val sessionByPath: Map<String, AgentSessionChangesGroup.Session> = emptyMap(),
  /** Changed paths reported outside of the session buckets. */
  val otherPaths: Set<String> = emptySet(),
  val lineCountsByPath: Map<String, AgentSessionChangedFileLineCounts> = emptyMap(),
  val vcsScanInProgress: Boolean = false,
) {
  val hasSessions: Boolean get() = sessionByPath.isNotEmpty()

  /**
   * Lookups normalize the query the same way the builder normalizes keys, so callers may pass raw
   * paths.
   */
  fun findSession(path: String): AgentSessionChangesGroup.Session? = sessionByPath[normalizeAirPath(path)]

  fun knows(path: String): Boolean {
    val normalized = normalizeAirPath(path)
    // A path can be in both sets because session buckets and other-changes buckets are filled
    // independently.
    return normalized in sessionByPath || normalized in otherPaths
  }

  fun findLineCounts(path: String): AgentSessionChangedFileLineCounts? = lineCountsByPath[normalizeAirPath(path)]

  companion object {
    /**
     * Shared instance for snapshots with no buckets. Its scan flag is always false.
     */
    val EMPTY = AgentSessionChangesIndex()
  }
}
