/*
 * Wraps a ThreadGuiThreadScreen as a no-argument function, so a holder of the function re-reads
 * completion items whenever it invokes it.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.prompt.api.AgentPromptCompletionItem

/**
 * Supplies the screen's [ThreadGuiThreadScreen.agentCommandCompletionItems] on each call.
 */
private class AgentCommandCompletionItemsGetter(
  private val screen: ThreadGuiThreadScreen,
) : () -> List<AgentPromptCompletionItem> {
  override fun invoke(): List<AgentPromptCompletionItem> = screen.agentCommandCompletionItems()
}
