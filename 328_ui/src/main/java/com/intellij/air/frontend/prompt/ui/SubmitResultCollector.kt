/*
 * Reports each submission's launch outcome back to the view model, switching to the UI dispatcher
 * with model access before touching its state.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.openapi.application.UiWithModelAccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

internal class SubmitResultCollector(
  private val viewModel: AgentPromptPaletteSubmitViewModel,
) : FlowCollector<Pair<AgentPromptSubmittedRequest, AgentPromptLaunchResult?>> {
  override suspend fun emit(value: Pair<AgentPromptSubmittedRequest, AgentPromptLaunchResult?>) {
    // Pairs without a result cause no view-model update.
    val result = value.second ?: return
    withContext(Dispatchers.UiWithModelAccess) {
      if (result.launched) viewModel.onSubmitSucceeded()
      else if (!viewModel.isWorktreeCreationError(result.error)) viewModel.onSubmitBlocked(viewModel.resolveLaunchErrorMessage(result.error))
      viewModel.updateSendAvailability()
    }
  }
}
