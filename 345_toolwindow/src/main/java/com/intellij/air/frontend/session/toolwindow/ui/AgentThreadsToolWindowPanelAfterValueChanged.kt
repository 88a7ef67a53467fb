/*
 * Clears the row actions overlay's transient state, then repaints the tree.
 */
package com.intellij.air.frontend.session.toolwindow.ui

private fun AgentThreadsToolWindowPanel.afterValueChanged() {
  rowActionsOverlay.clearTransientState()
  tree.repaint()
}
