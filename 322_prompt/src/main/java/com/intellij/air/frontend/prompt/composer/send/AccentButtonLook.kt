package com.intellij.air.frontend.prompt.composer.send

import com.intellij.openapi.actionSystem.ex.ActionButtonLook
import java.awt.Graphics
import java.awt.Rectangle
import javax.swing.JComponent

/**
 * An [ActionButtonLook] that paints the accent-style pill: a filled round-rect in [ACCENT_ACTIVE_FILL]
 * with [ACCENT_HOVER_FILL] painted over it on hover, and a flat [DISABLED_FILL] when the button is disabled.
 */
internal object AccentButtonLook : ActionButtonLook() {
  override fun paintBackground(g: Graphics, component: JComponent, state: Int) {
    val bounds = Rectangle(component.size)
    // A disabled button returns here, so it never shows the accent or hover fill, whatever the
    // hover state.
    if (!component.isEnabled) {
      paintRoundedFill(g, bounds, DISABLED_FILL)
      return
    }
    paintRoundedFill(g, bounds, ACCENT_ACTIVE_FILL)
    // The hover fill goes over the active fill rather than replacing it, so the accent stays
    // underneath.
    if (isHovered(state)) {
      paintRoundedFill(g, bounds, ACCENT_HOVER_FILL)
    }
  }

  override fun paintBorder(g: Graphics, component: JComponent, state: Int) {
    // No border — the rounded fill is the pill.
  }
}
