/*
 * Wraps a thread step in a rounded card with a border and background, using BorderLayout with the
 * header at the top, optional content in the center and an optional footer at the bottom. The
 * constructor fills all three slots through the same setters that callers can use later to replace
 * any region.
 */
package com.intellij.air.frontend.session.view.gui.ui.components.stepcomponents

import com.intellij.air.frontend.session.view.gui.ui.components.RoundBorder
import com.intellij.air.frontend.session.view.gui.ui.util.replaceBorderLayoutComponent
import com.intellij.ui.components.panels.BackgroundRoundedPanel
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import javax.swing.JComponent

/** Border+background wrapper for thread steps. */
class NewStepCard(
  header: JComponent,
  content: JComponent? = null,
  responseFooter: JComponent? = null,
  animatedBorder: Boolean = false,
) : BackgroundRoundedPanel(JBUI.scale(CARD_ARC), BorderLayout()) {

  companion object {
    /**
     * Corner arc in unscaled pixels; it is passed through JBUI.scale when the panel is built.
     */
    private const val CARD_ARC = 10
  }

  init {
    border = RoundBorder()

    setHeader(header)
    setContent(content)
    setFooter(responseFooter)
  }

  fun setHeader(header: JComponent) {
    replaceBorderLayoutComponent(this, header, BorderLayout.NORTH)
  }

  fun setContent(content: JComponent?) {
    replaceBorderLayoutComponent(this, content, BorderLayout.CENTER)
  }

  fun setFooter(footer: JComponent?) {
    replaceBorderLayoutComponent(this, footer, BorderLayout.SOUTH)
  }
}
