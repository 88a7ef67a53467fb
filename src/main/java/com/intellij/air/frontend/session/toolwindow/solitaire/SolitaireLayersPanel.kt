package com.intellij.air.frontend.session.toolwindow.solitaire

import javax.swing.JPanel
import javax.swing.OverlayLayout

/**
 * Stacks its children over one another; optimized drawing is off because the children overlap.
 */
internal class SolitaireLayersPanel : JPanel() {
  init {
    // OverlayLayout is bound to this panel and cannot serve another container.
    layout = OverlayLayout(this)
  }

  override fun isOptimizedDrawingEnabled(): Boolean = false
}
