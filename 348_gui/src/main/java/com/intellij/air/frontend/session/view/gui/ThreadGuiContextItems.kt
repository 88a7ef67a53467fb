/*
 * Copies each source's items into the screen's context model, but only if the screen is not
 * disposed and still has the given context target; otherwise the whole map is dropped.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.AgentPromptContextTarget

internal fun ThreadGuiThreadScreen.updateContextItems(target: AgentPromptContextTarget, itemsBySource: Map<String, List<AgentPromptContextItem>>) {
  if (!disposed.get() && contextTarget() == target) {
    itemsBySource.forEach { (source, items) ->
      contextModel.setItemsFromSource(source, items)
    }
  }
}
