/*
 * Starts the component's content only when its contentStarted flag is still false.
 */
package com.intellij.air.frontend.prompt.ui.emptyState

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.startContentIfNeeded(component: AgentPromptInlineEmptyStateComponent) {
  if (!component.contentStarted) {
    component.startContent()
  }
}
