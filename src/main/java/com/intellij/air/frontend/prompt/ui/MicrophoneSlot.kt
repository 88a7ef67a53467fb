/*
 * Panel that keeps a toolbar in the layout and makes it visible only while shown is true. While
 * shown is false, the slot paints no children, takes no mouse hits and reports no accessible
 * children.
 */
package com.intellij.air.frontend.prompt.ui

import java.awt.BorderLayout
import java.awt.Graphics
import javax.accessibility.Accessible
import javax.accessibility.AccessibleContext
import javax.swing.JComponent
import javax.swing.JPanel

internal class MicrophoneSlot(toolbar: JComponent) : JPanel(BorderLayout()) {
  var shown: Boolean = false
    set(value) {
      // Skips the repaint when the value does not change.
      if (field == value) return
      field = value
      repaint()
    }

  /**
   * Returning true makes repaint requests from the toolbar start at this slot, so the shown check
   * in paintChildren still applies to them.
   */
  public override fun isPaintingOrigin(): Boolean = true

  init {
    isOpaque = false
    add(toolbar, BorderLayout.CENTER)
  }

  override fun paintChildren(g: Graphics) {
    if (shown)
      super.paintChildren(g)
  }

  /**
   * A hidden slot contains no point, so it receives no mouse events.
   */
  override fun contains(x: Int, y: Int): Boolean = shown && super.contains(x, y)

  @Suppress("SSBasedInspection")
  override fun getAccessibleContext(): AccessibleContext {
    // The context is created once and cached in the inherited field. Later calls return that same
    // object.
    if (accessibleContext == null) {
      accessibleContext = object : AccessibleJPanel() {
        override fun getAccessibleChildrenCount(): Int =
          if (this@MicrophoneSlot.shown) super.getAccessibleChildrenCount() else 0

        override fun getAccessibleChild(i: Int): Accessible? =
          if (this@MicrophoneSlot.shown) super.getAccessibleChild(i) else null
      }
    }
    return accessibleContext
  }
}
