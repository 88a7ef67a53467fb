package com.intellij.air.frontend.genui.swing

import javax.swing.JPanel

/**
 * A transparent vertical container laid out by [StackLayout]: every child owns a full-width row and
 * grows to its preferred height.
 */
internal open class StackPanel(gap: Int, fillLast: Boolean = false) : JPanel(StackLayout(gap, fillLast)) {
  /**
   * These properties read and write the StackLayout directly, so the layout must not be replaced
   * with another manager.
   */
  var fillLast: Boolean
    get() = (layout as StackLayout).fillLast
    set(value) {
      // Relayout is skipped when the value is unchanged.
      if (value == fillLast) return
      (layout as StackLayout).fillLast = value
      revalidate()
    }

  var gap: Int
    get() = (layout as StackLayout).gap
    set(value) {
      (layout as StackLayout).gap = value
      // The gap setter revalidates even when the value is unchanged.
      revalidate()
    }

  init {
    isOpaque = false
  }
}
