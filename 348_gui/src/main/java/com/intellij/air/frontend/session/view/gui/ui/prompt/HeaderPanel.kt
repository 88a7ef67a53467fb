/*
 * Header container whose layout pass also lays out the card's title scroll, its viewport and the
 * navigation panel. It then aligns the carousel to the question's first line and repeats those
 * three layouts.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

import java.awt.BorderLayout
import javax.swing.JPanel

internal class HeaderPanel(
  private val card: AirPromptElicitationCard,
  borderLayout: BorderLayout,
) : JPanel(borderLayout) {
  override fun doLayout() {
    super.doLayout()
    card.titleScroll.doLayout()
    card.titleScroll.viewport.doLayout()
    card.headerNavigationPanel.doLayout()
    card.alignCarouselToQuestionFirstLine(headerPanel = this)
    card.titleScroll.doLayout()
    card.titleScroll.viewport.doLayout()
    card.headerNavigationPanel.doLayout()
  }
}
