/*
 * Turns the panel's pending session editor tab focusing into a one-argument function value keyed
 * by view surface.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.AgentThreadViewSurfaceKey

private class FocusPendingSessionEditorTabAction(private val panel: AgentThreadsToolWindowPanel) : (AgentThreadViewSurfaceKey) -> Unit {
  override fun invoke(key: AgentThreadViewSurfaceKey) {
    panel.focusPendingSessionEditorTab(key)
  }
}
