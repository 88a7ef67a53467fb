/*
 * Exposes pendingContextItemsForTests as a supplier of the screen's pending context items.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem

internal fun ThreadGuiThreadScreen.pendingContextItemsProvider(): () -> List<AgentPromptContextItem> {
  return ::pendingContextItemsForTests
}
