package com.intellij.air.frontend.prompt.composer.send

import com.intellij.openapi.actionSystem.ex.ActionButtonLook
import java.awt.Graphics
import javax.swing.JComponent

/**
 * A half of the split button: it fills itself only while enabled and hovered, and draws no border.
 */
object SplitPartButtonLook : ActionButtonLook() {

  override fun paintBackground(g: Graphics, component: JComponent, state: Int) {
    // A disabled half stays unfilled even under the mouse; otherwise the half paints nothing.
    if (component.isEnabled && isHovered(state)) {
      paintPartFill(g, component, ACCENT_HOVER_FILL)
    }
  }

  override fun paintBorder(g: Graphics, component: JComponent, state: Int) {}
}
