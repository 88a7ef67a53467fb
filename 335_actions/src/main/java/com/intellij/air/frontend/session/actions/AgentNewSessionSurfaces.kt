/*
 * Builds the main toolbar's new-session surface. It uses the toolbar entry point in both
 * entry-point slots and loads the focused state from the draft.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.ui.AgentNewSessionSurface
import com.intellij.air.ui.AgentNewSessionTarget
import com.intellij.openapi.actionSystem.AnActionEvent

internal fun mainToolbarNewSessionSurface(
  resolveContext: (AnActionEvent) -> AgentNewSessionTarget = ::selectedThreadViewNewSessionContext,
): AgentNewSessionSurface {
  // The resolver is only passed through, with the action event as its input; by default it
  // resolves the selected thread view's context.
  return AgentNewSessionSurface(
    "main-toolbar",
    AgentEntryPoint.TOOLBAR,
    AgentEntryPoint.TOOLBAR,
    resolveContext,
    loadFocusedFromDraft = true,
    callback = mainToolbarSessionCallback,
  )
}
