package com.intellij.platform.projectView.impl

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.consumeAsFlow

// A newer select request cancels the one still being processed.
internal suspend fun TreeBasedProjectViewPaneModel.ProjectViewPaneTreeState.collectSelectRequests() {
  // consumeAsFlow allows a single collection, so this can run only once per channel.
  selectRequests.consumeAsFlow().collectLatest { element ->
    selectElementImpl(element)
  }
}
