/*
 * Puts the add-context view model into the action data context, and supplies its context actions
 * under a separate key.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptContextActions
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider

class AgentPromptAddContextDataProvider(
  private val viewModel: AgentPromptNewSessionAddContextViewModel,
) : UiDataProvider {
  override fun uiDataSnapshot(sink: DataSink) {
    sink[AgentPromptAddContextViewModel.DATA_KEY] = viewModel
    // Context actions are built only when a consumer asks for this key, not on every data
    // snapshot.
    sink.lazy(AgentPromptContextActions.DATA_KEY) { viewModel.contextActions() }
  }
}
