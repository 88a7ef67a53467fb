/*
 * Re-renders LLM proxy access whenever the authorization presentation or the AI recovery state
 * changes.
 */
package com.intellij.air.frontend.session.view.gui

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

private suspend fun ThreadGuiThreadScreen.observeLlmProxyAccess() {
  // The renderer acts as combine's transform and gets the latest pair, while collect() only drives
  // the flow.
  combine(
    llmProxyAuthorizationViewModel.presentation,
    laneViewModel.aiSource.jetBrainsAiRecoveryState,
    llmProxyAccessRenderer(),
  ).collect()
}
