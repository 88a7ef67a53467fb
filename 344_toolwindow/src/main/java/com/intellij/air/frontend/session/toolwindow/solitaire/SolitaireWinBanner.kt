/*
 * Builds the rounded panel shown after a won game, with a mark, a title, a text line, a
 * waiting-agents label and a row of two buttons. The buttons call the view model's backToWork and
 * newDeal. renderAgents sets the label and the back-to-work button from a SolitaireAgents value.
 * The init block calls it once with the view model's current agents, so the banner is right before
 * any later update arrives. The panel is non-opaque, so paintComponent draws its own background.
 */
package com.intellij.air.frontend.session.toolwindow.solitaire

import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.ide.ui.laf.darcula.ui.DarculaButtonUI
import com.intellij.ui.JBColor
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.panels.VerticalLayout
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ui.GraphicsUtil
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.FlowLayout
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.geom.RoundRectangle2D
import javax.swing.JButton
import javax.swing.JPanel

/**
 * Banner shown when the game is won. It shows how many agents are waiting, if any;
 * the first button returns to work, the second deals a new game.
 */
internal class SolitaireWinBanner(private val viewModel: SolitaireViewModel) : JPanel(VerticalLayout(6, 0)) {

  private val waiting = JBLabel()
  private val backToWork = JButton(AgentThreadsBundle.message("toolwindow.solitaire.won.back")).apply {
    // Gives this button the Darcula default-button style, so it reads as the main action.
    putClientProperty(DarculaButtonUI.DEFAULT_STYLE_KEY, true)
  }

  init {
    // Non-opaque so Swing does not fill the rectangular bounds; the rounded shape in
    // paintComponent is the only background, and the corners show the parent.
    isOpaque = false
    border = JBUI.Borders.empty(18, 30)

    add(SolitaireMark())
    add(JBLabel(AgentThreadsBundle.message("toolwindow.solitaire.won.title")).apply {
      font = solitaireCardFont(JBUIScale.scale(28f), bold = true, tracking = -0.03f)
    })
    add(JBLabel(AgentThreadsBundle.message("toolwindow.solitaire.won.text")).apply {
      foreground = JBUI.CurrentTheme.ContextHelp.FOREGROUND
    })
    add(waiting)

    val newGame = JButton(AgentThreadsBundle.message("toolwindow.solitaire.new.deal"))
    add(JPanel(FlowLayout(FlowLayout.CENTER, JBUI.scale(8), 0)).apply {
      isOpaque = false
      border = JBUI.Borders.emptyTop(4)
      add(backToWork)
      add(newGame)
    })

    backToWork.addActionListener { viewModel.backToWork() }
    newGame.addActionListener { viewModel.newDeal() }
    // Show the current count right away.
    renderAgents(viewModel.agents.value)
  }

  fun renderAgents(agents: SolitaireAgents) {
    // A count of zero or less hides both the label and the back-to-work button. For example,
    // waiting 3 shows both, with the message formatted with 3. The text is only set when shown, so
    // hidden text may be stale.
    val waiting = agents.waiting > 0
    this.waiting.isVisible = waiting
    backToWork.isVisible = waiting
    if (waiting) this.waiting.text = AgentThreadsBundle.message("toolwindow.solitaire.won.waiting", agents.waiting)
  }

  override fun paintComponent(g: Graphics) {
    // Paints on a copy so the antialiasing and colour changes do not leak into the caller's
    // Graphics; the finally block disposes the copy.
    val g2 = g.create() as Graphics2D
    try {
      GraphicsUtil.setupAAPainting(g2)
      val arc = JBUIScale.scale(28f)
      // The half-pixel offset and one-pixel shrink keep the border stroke inside the bounds; the
      // arc is scaled for HiDPI.
      val shape = RoundRectangle2D.Float(0.5f, 0.5f, width - 1f, height - 1f, arc, arc)
      g2.color = UIUtil.getPanelBackground()
      g2.fill(shape)
      g2.color = JBColor.border()
      g2.draw(shape)
    }
    finally {
      g2.dispose()
    }
  }
}
