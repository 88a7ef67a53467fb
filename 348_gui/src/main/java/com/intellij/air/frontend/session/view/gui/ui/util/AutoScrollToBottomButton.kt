/*
 * Draws a small rounded action button whose click asks the owning AutoScrollPane to jump to the
 * bottom. Painting fills a rounded background, clips to the same shape so the inherited icon
 * painting stays inside it, and then strokes a rounded border on top.
 */
package com.intellij.air.frontend.session.view.gui.ui.util

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.MacUIUtil
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.geom.RoundRectangle2D

/**
 * Rounded, non-opaque button showing [AllIcons.Chooser.Bottom].
 *
 * Click scrolls the surrounding [AutoScrollPane] to the bottom.
 */
internal class AutoScrollToBottomButton(
  private val scrollPane: AutoScrollPane,
) : ActionButton(
  object : AnAction(
    ThreadGuiBundle.message("thread.gui.scroll.to.bottom"),
    null,
    AllIcons.Chooser.Bottom,
  ) {
    /**
     * A click dispatches to this anonymous action, which calls scrollToBottom on the pane passed
     * to the button's constructor.
     */
    override fun actionPerformed(e: AnActionEvent) {
      scrollPane.scrollToBottom()
    }
  },
  null,
  "unknown",
  { JBUI.size(AutoScrollToBottomOverlay.BUTTON_SIZE, AutoScrollToBottomOverlay.BUTTON_SIZE) },
) {

  init {
    // Non-opaque so the area outside the rounded corners shows what lies beneath instead of a
    // rectangular background.
    isOpaque = false
  }

  override fun paintComponent(g: Graphics) {
    // Works on a copy of the context so the hints, clip and colours set here don't leak into the
    // caller's Graphics; the finally block disposes the copy.
    val g2 = g.create() as Graphics2D
    try {
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
                          if (MacUIUtil.USE_QUARTZ) RenderingHints.VALUE_STROKE_PURE else RenderingHints.VALUE_STROKE_NORMALIZE)

      val arc = JBUI.scale(BUTTON_ARC_DIAMETER).toFloat()
      val shape = RoundRectangle2D.Float(0f, 0f, width.toFloat(), height.toFloat(), arc, arc)
      g2.color = ThreadGuiColors.scrollToBottomButtonBackground
      g2.fill(shape)
      // Clipping after the fill keeps the icon painted by the superclass inside the rounded
      // corners.
      g2.clip(shape)
      super.paintComponent(g2) // draws icon on top of the clipped background
      // Shifted by half a pixel and shrunk by one so a one-pixel stroke stays inside the component
      // bounds instead of being cut off at the right and bottom edges.
      val borderShape = RoundRectangle2D.Float(0.5f, 0.5f, width - 1f, height - 1f, arc, arc)
      g2.color = ThreadGuiColors.scrollToBottomButtonBorder
      g2.draw(borderShape)
    }
    finally {
      g2.dispose()
    }
  }

  companion object {
    /**
     * Unscaled corner diameter; JBUI.scale adapts it to the current display scale when painting.
     */
    private const val BUTTON_ARC_DIAMETER = 8
  }
}
