/*
 * Re-renders the screen with the current metadata whenever the authentication AI sources or the
 * sign-in offers change; the two flows are combined into pairs.
 */
package com.intellij.air.frontend.session.view.gui

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop

internal class AiSourceObserver(private val screen: ThreadGuiThreadScreen) {
  suspend fun observe() {
    // The first combined value is dropped, so rendering happens only on later changes.
    combine(
      screen.laneViewModel.aiSource.authenticationAiSourcesState,
      screen.laneViewModel.aiSource.authenticationSignInOffersState,
    ) { sources, offers ->
      sources to offers
    }.drop(1).collect {
      screen.render(screen.viewModel.metadata.value)
    }
  }
}
