package com.intellij.air.frontend.session.view.gui

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop

// Reacts only to changes of the paused state, skipping the current one.
internal suspend fun ThreadGuiThreadScreen.watchPausedState() {
  val upstream = followUpQueueViewModel.snapshot

  // Deduplicate before drop(1). Swapped, a repeat of the initial state would be reported as a
  // change.
  PausedStateFlow(upstream)
    .distinctUntilChanged()
    .drop(1)
    .collect(PauseChangeCollector(this))
}
