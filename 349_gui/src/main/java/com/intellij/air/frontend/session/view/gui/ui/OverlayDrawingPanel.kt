package com.intellij.air.frontend.session.view.gui.ui

import javax.swing.JPanel

// Optimized drawing is enabled only while the initial content overlay is visible
internal class OverlayDrawingPanel(
  private val panel: ChatSessionPagePanel,
) : JPanel() {
  /**
   * Swing asks this on each repaint, so the answer follows the overlay's current visibility.
   */
  override fun isOptimizedDrawingEnabled(): Boolean {
    return panel.initialContentOverlay.isVisible
  }
}
