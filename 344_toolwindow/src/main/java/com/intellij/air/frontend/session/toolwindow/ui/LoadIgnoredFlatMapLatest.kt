package com.intellij.air.frontend.session.toolwindow.ui

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onStart

/**
 * Picks the source of the ignored-paths flow based on whether the ignored group is expanded:
 *
 *  - **Expanded** -> stream the mapped [AgentSessionCodeReviewPanelViewModelImpl.ignoredPaths],
 *    starting with the cached [last] set.
 *  - **Collapsed** -> reuse the cached [last] set without subscribing to the ignored paths.
 */
internal class LoadIgnoredFlatMapLatest(
  private val last: Ref.ObjectRef<AgentSessionCodeReviewIgnoredPaths>,
  private val viewModel: AgentSessionCodeReviewPanelViewModelImpl,
  private val reviewed: AgentSessionCodeReviewPanelViewModelImpl.ReviewedScope,
) {
  suspend operator fun invoke(
    collector: FlowCollector<AgentSessionCodeReviewIgnoredPaths>,
    isExpanded: Boolean,
  ) {
    val flow: Flow<AgentSessionCodeReviewIgnoredPaths> =
      if (!isExpanded) {
        // Emits the cached set once and then completes.
        flowOf(last.element)
      }
      else {
        LoadIgnoredMapFlow(viewModel.ignoredPaths(reviewed), last).onStart {
          // Emitting the cached set first gives collectors a value as soon as the group expands,
          // before ignoredPaths produces anything.
          emit(last.element)
        }
      }
    // Suspends until the chosen flow completes or this coroutine is cancelled.
    collector.emitAll(flow)
  }
}
