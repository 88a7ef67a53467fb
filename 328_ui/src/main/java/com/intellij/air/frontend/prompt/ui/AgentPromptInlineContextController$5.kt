/*
 * Exposes the controller's restoreContextItems as a one-argument function value that hands the
 * list of integer-and-item pairs straight to the controller.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem

internal class RestoreContextItemsReference(
    private val controller: AgentPromptInlineContextController,
) : (List<Pair<Int, AgentPromptContextItem>>) -> Unit {
  override fun invoke(items: List<Pair<Int, AgentPromptContextItem>>) {
    controller.restoreContextItems(items)
  }
}
