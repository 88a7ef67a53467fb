/*
 * Holds an immutable snapshot of changed paths: paths tied to a session, other known paths, and
 * per-path line counts. Each lookup passes the incoming path through normalizeAirPath first, so
 * map keys must already be stored in that normalized form.
 */
package com.intellij.air.backend.session.runtime.grouping

import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.threads.model.AgentSessionChangedFileLineCounts

data class BackendAgentSessionChangesIndex(
  val sessionByPath: Map<String, BackendAgentSessionChangesGroup.Session> = emptyMap(),
  val otherPaths: Set<String> = emptySet(),
  val lineCountsByPath: Map<String, AgentSessionChangedFileLineCounts> = emptyMap(),
  val vcsScanInProgress: Boolean = false,
) {
  val hasSessions: Boolean
    get() = sessionByPath.isNotEmpty()

  fun findSession(path: String): BackendAgentSessionChangesGroup.Session? {
    return sessionByPath[normalizeAirPath(path)]
  }

  fun knows(path: String): Boolean {
    val normalized = normalizeAirPath(path)
    // Line counts play no part here; only session ownership or membership in otherPaths makes a
    // path known.
    return normalized in sessionByPath || normalized in otherPaths
  }

  fun findLineCounts(path: String): AgentSessionChangedFileLineCounts? {
    return lineCountsByPath[normalizeAirPath(path)]
  }

  companion object {
    /**
     * Every field is at its default, so vcsScanInProgress is false.
     */
    val EMPTY: BackendAgentSessionChangesIndex = BackendAgentSessionChangesIndex()
  }
}
