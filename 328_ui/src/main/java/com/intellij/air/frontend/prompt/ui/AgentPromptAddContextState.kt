/*
 * Exposes an add-context trigger to the action system. It puts itself into the data context under
 * KEY, and addContext runs the registered handler only while available is true.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider
import kotlinx.coroutines.flow.MutableStateFlow

internal class AgentPromptAddContextState : UiDataProvider {
  val available = MutableStateFlow(true)
  private var handler: (() -> Unit)? = null

  fun setHandler(handler: () -> Unit) {
    this.handler = handler
  }

  fun addContext() {
    // Does nothing if no handler has been set yet.
    if (available.value) handler?.invoke()
  }

  override fun uiDataSnapshot(sink: DataSink) {
    sink.set(KEY, this)
  }

  companion object {
    val KEY: DataKey<AgentPromptAddContextState> = DataKey.create("Air.Prompt.NewSession.AddContext")
  }
}
