package com.intellij.air.frontend.session.view.gui

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop

internal class SessionChromeObserver(private val screen: ThreadGuiThreadScreen) {
  suspend fun observe() {
    // A change to either model or reasoning emits; metadata is read at collection time, not
    // combined.
    combine(
      screen.sessionPreferencesViewModel.modelState,
      screen.sessionPreferencesViewModel.reasoningState,
    ) { model, reasoning ->
      model to reasoning
    }.drop(1).collect { (model, reasoning) ->
      // The initial combined state is skipped; only later changes refresh the chrome.
      screen.updateSessionChrome(screen.viewModel.metadata.value, model, reasoning)
    }
  }
}
