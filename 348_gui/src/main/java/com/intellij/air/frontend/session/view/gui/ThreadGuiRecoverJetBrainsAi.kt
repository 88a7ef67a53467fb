/*
 * Wraps the view model's recoverJetBrainsAi as a one-argument function, so it can serve wherever a
 * recovery callback of that type is expected.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.llm.api.AirAiSourceRecoveryAction
import com.intellij.air.frontend.session.preferences.AirAiSourceViewModel

private class ThreadGuiRecoverJetBrainsAi(
  private val viewModel: AirAiSourceViewModel,
) : (AirAiSourceRecoveryAction) -> Unit {
  override fun invoke(action: AirAiSourceRecoveryAction) {
    viewModel.recoverJetBrainsAi(action)
  }
}
