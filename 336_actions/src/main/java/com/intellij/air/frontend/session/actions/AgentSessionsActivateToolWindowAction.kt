/*
 * Settles shortcut clashes between activating the "air.threads" tool window and the Bookmarks tool
 * window. The suppressed actions are the Bookmarks activations when the number shortcut setting is
 * on, and the "air.threads" activations when it is off.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.settings.AgentSettings
import com.intellij.ide.actions.ActivateToolWindowAction
import com.intellij.openapi.actionSystem.ActionPromoter
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.components.service

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class AgentSessionsActivateToolWindowAction : ActivateToolWindowAction("air.threads"), ActionPromoter {
  override fun suppress(actions: List<AnAction>, context: DataContext): List<AnAction> {
    val bookmarksActivations = actions.filter { action ->
      action.activatesToolWindow("Bookmarks")
    }
    // With no Bookmarks activation in the list there is no clash, so nothing is suppressed.
    if (bookmarksActivations.isEmpty()) return emptyList()

    val settings = service<AgentSettings>()
    val activations = if (settings.agentSessionsNumberShortcutEnabled) {
      bookmarksActivations
    }
    else {
      actions.filter { action ->
        action.activatesToolWindow("air.threads")
      }
    }
    return activations
  }
}
