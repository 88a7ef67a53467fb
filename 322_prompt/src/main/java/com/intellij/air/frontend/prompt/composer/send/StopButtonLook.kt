package com.intellij.air.frontend.prompt.composer.send

import com.intellij.openapi.actionSystem.ex.ActionButtonLook
import java.awt.Graphics
import java.awt.Rectangle
import javax.swing.JComponent

/**
 * The stop button's look: a rounded fill over the whole button, with its own color on hover, and no border.
 */
private object StopButtonLook : ActionButtonLook() {

  override fun paintBackground(g: Graphics, component: JComponent, state: Int) {
    // Filled in every state, not only on hover; the rectangle starts at the origin and covers the
    // whole size.
    paintRoundedFill(g, Rectangle(component.size), if (isHovered(state)) STOP_BUTTON_BACKGROUND_HOVER else STOP_BUTTON_BACKGROUND)
  }

  override fun paintBorder(g: Graphics, component: JComponent, state: Int) {}
}
