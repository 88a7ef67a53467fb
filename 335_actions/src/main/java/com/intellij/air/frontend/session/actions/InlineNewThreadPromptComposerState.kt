/*
 * Reads the new-session composer state from an inline empty-state component, giving null when
 * there is no component.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.launch.AgentNewSessionComposerState
import com.intellij.air.frontend.prompt.ui.emptyState.AgentPromptInlineEmptyStateComponent

internal suspend fun AgentPromptInlineEmptyStateComponent?.currentComposerState(): AgentNewSessionComposerState? =
  this?.currentNewSessionComposerState()
