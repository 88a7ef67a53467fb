/*
 * Colors every given text component with the hover or muted foreground. It starts muted from init,
 * and setHovered recolors only when the hovered state actually changes.
 */
package com.intellij.air.frontend.session.view.gui.ui.components

import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import javax.swing.JComponent

internal class ToolHeaderHoverSupport(
  private vararg val textComponents: JComponent,
) : ToolHeaderHoverable {
  private var hovered = false

  init {
    updateForeground()
  }

  override fun setHovered(value: Boolean) {
    if (hovered == value) {
      return
    }
    hovered = value
    updateForeground()
  }

  private fun updateForeground() {
    val foreground = if (hovered) {
      ThreadGuiColors.hoverForeground
    }
    else {
      ThreadGuiColors.mutedForeground
    }
    for (component in textComponents) {
      component.foreground = foreground
    }
  }
}
