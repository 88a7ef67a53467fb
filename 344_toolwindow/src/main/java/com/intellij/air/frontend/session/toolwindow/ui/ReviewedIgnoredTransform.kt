package com.intellij.air.frontend.session.toolwindow.ui

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

internal class ReviewedIgnoredTransform(private val viewModel: AgentSessionCodeReviewPanelViewModelImpl) {
  suspend operator fun invoke(collector: FlowCollector<Pair<AgentSessionCodeReviewPanelViewModelImpl.ReviewedScope, AgentSessionCodeReviewIgnoredPaths?>?>, pair: Pair<AgentSessionCodeReviewPanelViewModelImpl.ReviewedScope?, Boolean>) {
    val (reviewed, show) = pair
    val flow = when {
      // Not reviewing: emit a single `null`.
      reviewed == null -> flowOf(null)
      // Ignored paths are loaded only when shown and the scope holds the whole working tree.
      show && holdsWholeWorkingTree(reviewed.scope) -> viewModel.loadIgnored(reviewed).map { reviewed to it }
      else -> flowOf(reviewed to null)
    }
    // An outer null means nothing is reviewed; a scope paired with null means ignored paths were
    // not requested or the scope lacks the whole working tree.
    collector.emitAll(flow)
  }
}
