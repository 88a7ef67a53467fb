/*
 * Wraps a send state and its toolbar so callers push new view states through render. An equal
 * state is ignored, so no toolbar update is requested for it.
 */
package com.intellij.air.frontend.prompt.ui

import org.jetbrains.annotations.TestOnly

class AgentPromptSendControlView(
  onSendRequested: () -> Unit,
) {
  private val state = AgentPromptSendState().apply {
    setHandler(onSendRequested)
  }

  val component = AgentPromptContextToolbar("Air.Prompt.NewSession.Send.Group", state)

  fun render(newState: AgentPromptSendControlViewState) {
    // Data-class equality compares both enabled and shortcutsHint.
    if (state.state.value == newState) {
      return
    }
    state.state.value = newState
    component.requestActionsUpdate()
  }

  @get:TestOnly
  val stateForTest: AgentPromptSendControlViewState
    get() = state.state.value
}
