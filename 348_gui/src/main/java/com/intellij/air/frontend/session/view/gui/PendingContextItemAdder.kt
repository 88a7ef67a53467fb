/*
 * Exposes addPendingContextItems as a function value that takes a list of context items and
 * returns a Boolean.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem

internal fun ThreadGuiThreadScreen.pendingContextItemAdder(): (List<AgentPromptContextItem>) -> Boolean {
  return ::addPendingContextItems
}
