/*
 * For a reviewed scope, combines its loaded files and line counts into a review state paired with
 * that scope; with no scope, emits a single null.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal class ReviewedFilesTransform(private val viewModel: AgentSessionCodeReviewPanelViewModelImpl) {
  suspend operator fun invoke(collector: FlowCollector<Pair<AgentSessionCodeReviewPanelViewModelImpl.ReviewedScope, AgentSessionCodeReviewFiles>?>, reviewed: AgentSessionCodeReviewPanelViewModelImpl.ReviewedScope?) {
    val flow = when {
      // Nothing is reviewed: emit a single `null`.
      reviewed == null -> flowOf(null)
      else -> combine(
        viewModel.loadFiles(reviewed),
        viewModel.lineCounts(reviewed),
      ) { files, lineCounts -> reviewed to reviewFilesState(files, lineCounts) }
    }
    // combine emits nothing until both the files and the line-count flows have produced a first
    // value.
    collector.emitAll(flow)
  }
}
