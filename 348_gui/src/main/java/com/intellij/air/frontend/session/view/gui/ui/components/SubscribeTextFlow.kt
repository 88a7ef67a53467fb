/*
 * Launches a coroutine in the receiver scope that passes every text value collected from the flow
 * to the panel's updateText.
 */
package com.intellij.air.frontend.session.view.gui.ui.components

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

private fun CoroutineScope.subscribeTextFlow(textFlow: StateFlow<String>, panel: ChatTextPanel) {
  launch {
    // Collecting a StateFlow never completes on its own, so this runs until the scope is
    // cancelled.
    textFlow.collect(panel::updateText)
  }
}
