package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.threads.model.AgentSessionChangedFilesKey
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest

internal class ShownFileLatestEmitter(
  private val viewModel: AgentSessionCodeReviewPanelViewModelImpl,
) {
  // Emits the file shown in the session's open tabs, or a single null when there is no session.
  suspend fun emit(
    collector: FlowCollector<String?>,
    session: AgentSessionChangedFilesKey?,
  ) {
    collector.emitAll(
      if (session == null) {
        flowOf(null)
      }
      else {
        // Equal consecutive values are dropped so the transform is not restarted; transformLatest
        // cancels work for an older value once a newer one arrives.
        TabShownFileMap(viewModel.tabs.openTabs, viewModel, session)
          .distinctUntilChanged()
          .transformLatest(TabShownFileTransform())
      },
    )
  }
}
