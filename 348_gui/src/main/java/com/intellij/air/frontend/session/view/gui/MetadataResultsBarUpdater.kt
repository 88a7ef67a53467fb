/*
 * Forwards each session-metadata value from a flow to the screen's results branch actions bar.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.session.preferences.ThreadGuiSessionMetadata
import kotlinx.coroutines.flow.FlowCollector

internal class MetadataResultsBarUpdater(private val screen: ThreadGuiThreadScreen) : FlowCollector<ThreadGuiSessionMetadata> {
  /**
   * Each value updates the bar immediately, so a collector sees every emission in order.
   */
  override suspend fun emit(value: ThreadGuiSessionMetadata) {
    screen.resultsBranchActionsBar.update(value)
  }
}
