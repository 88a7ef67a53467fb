/*
 * Turns each emitted list of ignored path DTOs into a Loaded value, building one row per entry
 * with `ignoredRow` and the same root, and passes it to the wrapped collector.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.toolwindow.AgentSessionDiffIgnoredPathDto

import kotlinx.coroutines.flow.FlowCollector

private class IgnoredPathRowsCollector(
  private val collector: FlowCollector<AgentSessionCodeReviewIgnoredPaths.Loaded?>,
  private val root: String,
) : FlowCollector<List<AgentSessionDiffIgnoredPathDto>?> {
  override suspend fun emit(value: List<AgentSessionDiffIgnoredPathDto>?) {
    // A null list is forwarded as null, not as an empty Loaded, while an empty list becomes a
    // Loaded with no rows.
    val loaded = value?.let { paths ->
      AgentSessionCodeReviewIgnoredPaths.Loaded(paths.map { ignoredPath -> ignoredRow(ignoredPath, root) })
    }
    collector.emit(loaded)
  }
}
