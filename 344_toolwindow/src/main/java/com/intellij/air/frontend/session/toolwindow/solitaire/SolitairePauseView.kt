/*
 * A see-through overlay for the solitaire table that stays hidden until render gets a pause. It
 * then shows a centred rounded card with a title picked by the pause kind, the session's title,
 * and two buttons that hand control to the view model: one opens the waited-for session, the other
 * keeps playing. SolitaireInputBlocker takes its mouse events, so clicks do not reach the cards
 * beneath while it shows.
 */
package com.intellij.air.frontend.session.toolwindow.solitaire

import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.ide.ui.laf.darcula.ui.DarculaButtonUI
import com.intellij.ui.JBColor
import com.intellij.ui.RoundedLineBorder
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.panels.VerticalLayout
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.FlowLayout
import java.awt.Graphics
import java.awt.GridBagLayout
import javax.swing.JButton
import javax.swing.JPanel

private class SolitairePauseView(private val viewModel: SolitaireViewModel) : JPanel(GridBagLayout()) {
  private val title = JBLabel().apply { font = solitaireCardFont(JBUIScale.scale(16f), bold = true) }
  private val session = JBLabel().apply { foreground = JBUI.CurrentTheme.ContextHelp.FOREGROUND }

  init {
    isOpaque = false
    isVisible = false
    addMouseListener(SolitaireInputBlocker)

    val back = JButton(AgentThreadsBundle.message("toolwindow.solitaire.pause.open")).apply {
      putClientProperty(DarculaButtonUI.DEFAULT_STYLE_KEY, true)
    }
    val keepPlaying = JButton(AgentThreadsBundle.message("toolwindow.solitaire.pause.keep.playing"))
    back.addActionListener { viewModel.openWaitedSession() }
    keepPlaying.addActionListener { viewModel.keepPlaying() }

    val buttons = JPanel(FlowLayout(FlowLayout.CENTER, JBUI.scale(8), 0)).apply {
      isOpaque = false
      add(back)
      add(keepPlaying)
    }
    // The card fills its own panel background, so its text stands out against the scrim around it.
    val card = JPanel(VerticalLayout(8, 0)).apply {
      background = UIUtil.getPanelBackground()
      border = JBUI.Borders.compound(
        RoundedLineBorder(JBColor.border(), JBUI.scale(12)),
        JBUI.Borders.empty(16, 24),
      )
      add(title)
      add(session)
      add(buttons)
    }
    add(card)
  }

  fun render(waitedFor: SolitairePause?) {
    // A null pause hides the overlay and leaves the old texts in place, since the return skips
    // updating them.
    isVisible = waitedFor != null
    if (waitedFor == null) return
    title.text = AgentThreadsBundle.message(when (waitedFor.kind) {
      SolitairePauseKind.ATTENTION -> "toolwindow.solitaire.pause.attention.title"
      SolitairePauseKind.DONE -> "toolwindow.solitaire.pause.done.title"
    })
    session.text = waitedFor.sessionTitle
    // New text lengths can change the card's preferred size, so layout must be redone before
    // repainting.
    revalidate()
    repaint()
  }

  /**
   * The panel is not opaque, so what lies beneath is painted first and the scrim fill covers it.
   */
  override fun paintComponent(g: Graphics) {
    g.color = PAUSE_SCRIM
    g.fillRect(0, 0, width, height)
  }
}
