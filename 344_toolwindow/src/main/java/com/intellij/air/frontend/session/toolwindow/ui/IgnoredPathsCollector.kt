package com.intellij.air.frontend.session.toolwindow.ui

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * Carries the paths forward: when no paths are read, the last loaded ones are emitted again, or
 * [AgentSessionCodeReviewIgnoredPaths.Unavailable] if none were loaded yet.
 */
internal class IgnoredPathsCollector(
  private val downstream: FlowCollector<AgentSessionCodeReviewIgnoredPaths>,
  private val last: Ref.ObjectRef<AgentSessionCodeReviewIgnoredPaths?>,
) : FlowCollector<AgentSessionCodeReviewIgnoredPaths.Loaded?> {
  override suspend fun emit(value: AgentSessionCodeReviewIgnoredPaths.Loaded?) {
    // A missing value falls back to the last loaded paths.
    val read = value
    val paths = read ?: (last.element as? AgentSessionCodeReviewIgnoredPaths.Loaded) ?: AgentSessionCodeReviewIgnoredPaths.Unavailable
    // Unavailable is stored too, but the cast above skips it, so a later null still gives
    // Unavailable until a real load arrives.
    last.element = paths
    downstream.emit(paths)
  }
}
