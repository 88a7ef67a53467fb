/*
 * A BorderLayout panel with optional header, content and footer slots at north, center and south.
 * The constructor fills the slots it is given, and each setter swaps one slot through
 * replaceBorderLayoutComponent.
 */
package com.intellij.air.frontend.session.view.gui.ui.components

import com.intellij.air.frontend.session.view.gui.ui.util.replaceBorderLayoutComponent
import java.awt.BorderLayout
import javax.swing.JComponent

internal open class StepCard(
  header: JComponent? = null,
  content: JComponent? = null,
  footer: JComponent? = null,
) : OpaquePanel(BorderLayout()) {
  init {
    header?.let { add(it, BorderLayout.NORTH) }
    content?.let { add(it, BorderLayout.CENTER) }
    footer?.let { add(it, BorderLayout.SOUTH) }
  }

  fun setHeader(component: JComponent?) {
    replaceBorderLayoutComponent(this, component, BorderLayout.NORTH)
  }

  fun setContent(component: JComponent?) {
    replaceBorderLayoutComponent(this, component, BorderLayout.CENTER)
  }

  fun setFooter(component: JComponent?) {
    replaceBorderLayoutComponent(this, component, BorderLayout.SOUTH)
  }
}
