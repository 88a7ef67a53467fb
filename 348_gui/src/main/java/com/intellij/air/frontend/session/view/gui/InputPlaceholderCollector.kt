/*
 * Ignores the emitted Boolean and, on each emission, re-renders the input placeholder from the
 * current metadata on the UI dispatcher.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.openapi.application.UI

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

internal class InputPlaceholderCollector(private val screen: ThreadGuiThreadScreen) : FlowCollector<Boolean> {
  override suspend fun emit(value: Boolean) {
    withContext(Dispatchers.UI) {
      screen.renderInputPlaceholder(screen.viewModel.metadata.value)
    }
  }
}
