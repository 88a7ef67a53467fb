package com.intellij.air.frontend.session.toolwindow.ui

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps the ignored-paths loads into a flow that always carries a value; see [IgnoredPathsCollector]. */
internal class IgnoredPathsFlow(
  private val flow: Flow<AgentSessionCodeReviewIgnoredPaths.Loaded?>,
  private val last: Ref.ObjectRef<AgentSessionCodeReviewIgnoredPaths?>,
) : Flow<AgentSessionCodeReviewIgnoredPaths> {
  override suspend fun collect(collector: FlowCollector<AgentSessionCodeReviewIgnoredPaths>) {
    // Every collection shares the same ref, so a new collector can fall back to paths an earlier
    // collection loaded.
    flow.collect(IgnoredPathsCollector(collector, last))
  }
}
