package com.intellij.air.frontend.session.view.gui.ui.components

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.UI
import com.intellij.openapi.application.asContextElement
import com.intellij.platform.util.coroutines.childScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/** A child scope of [this] running on the UI dispatcher with non-modal modality. */
fun CoroutineScope.viewLifeScope(name: String): CoroutineScope {
  // Non-modal modality holds UI work dispatched here while a modal dialog is shown.
  return childScope("Air $name", Dispatchers.UI + ModalityState.nonModal().asContextElement())
}

/** Launches a coroutine on [dispatcher] that renders each value of [state]. */
fun <T> CoroutineScope.renderEach(
  state: StateFlow<T>,
  dispatcher: CoroutineContext = Dispatchers.UI,
  render: suspend (T) -> Unit,
) {
  // UNDISPATCHED starts collecting in the caller's thread, so the current value begins rendering
  // before launch returns.
  launch(dispatcher, start = CoroutineStart.UNDISPATCHED) { state.collect(render) }
}
