/*
 * Holds the current send control state and the send callback, and publishes itself under KEY so
 * actions can find it in the data context. send runs the handler only while the state is enabled,
 * and does nothing if no handler was set.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider

import kotlinx.coroutines.flow.MutableStateFlow

class AgentPromptSendState : UiDataProvider {
  val state: MutableStateFlow<AgentPromptSendControlViewState> = MutableStateFlow(
    AgentPromptSendControlViewState(enabled = false, shortcutsHint = AgentPromptBundle.message("popup.send.shortcuts")),
  )

  private var handler: (() -> Unit)? = null

  fun setHandler(handler: () -> Unit) {
    this.handler = handler
  }

  fun send() {
    if (state.value.enabled) {
      handler?.invoke()
    }
  }

  override fun uiDataSnapshot(sink: DataSink) {
    sink[KEY] = this
  }

  companion object {
    val KEY: DataKey<AgentPromptSendState> = DataKey.create("Air.Prompt.NewSession.Send")
  }
}
