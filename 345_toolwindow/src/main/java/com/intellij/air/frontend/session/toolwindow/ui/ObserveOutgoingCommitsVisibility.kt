/*
 * Re-applies the outgoing-commits layout whenever the view state's visible flag changes.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

private suspend fun AgentThreadsToolWindowPanel.observeOutgoingCommitsVisibility() {
  // Other view-state changes are filtered out, so layout reruns only on a real toggle.
  outgoingCommitsViewModel.viewState
    .map { state -> state.visible }
    .distinctUntilChanged()
    .collect {
      // The emitted flag itself is unused; only the change triggers the layout.
      applyOutgoingCommitsLayout()
    }
}
