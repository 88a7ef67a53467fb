/*
 * A flow collector that refreshes the screen's mention chips for each list of entries it receives.
 */
package com.intellij.air.frontend.session.view.gui.screen

import com.intellij.air.shared.prompt.AgentPromptCommandCompletionEntry
import kotlinx.coroutines.flow.FlowCollector

private class MentionChipsRefresher(private val screen: ThreadGuiThreadScreen) : FlowCollector<List<AgentPromptCommandCompletionEntry>> {
  override suspend fun emit(value: List<AgentPromptCommandCompletionEntry>) {
    // The emitted list is not used here, because refresh() takes no arguments.
    screen.mentionChips.refresh()
  }
}
