/*
 * Passes each running-status words value straight to the panel's onRunningStatusWordsChange
 * handler.
 */
package com.intellij.air.frontend.session.view.gui.ui

import com.intellij.air.shared.session.AgentRunningStatusWords
import kotlinx.coroutines.flow.FlowCollector

internal class RunningStatusWordsCollector(
  private val panel: ChatSessionPagePanel,
) : FlowCollector<AgentRunningStatusWords> {
  override suspend fun emit(value: AgentRunningStatusWords) {
    panel.onRunningStatusWordsChange(value)
  }
}
