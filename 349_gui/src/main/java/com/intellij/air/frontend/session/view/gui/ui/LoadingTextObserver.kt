/*
 * Sets the initial content overlay's loading text from coverText, which combines the panel's
 * opening message with the view model's importsHistory.
 */
package com.intellij.air.frontend.session.view.gui.ui

import com.intellij.air.frontend.session.view.gui.viewmodels.ChatSessionViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine

internal class LoadingTextObserver(
  private val panel: ChatSessionPagePanel,
  private val vm: ChatSessionViewModel,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // combine emits nothing until both flows have produced a value.
    panel.openingMessage.combine(
      vm.importsHistory,
      ChatSessionPagePanel.Companion::coverText,
    ).collect(panel.initialContentOverlay::setLoadingText)
  }
}
