package com.intellij.air.frontend.prompt.image

import com.intellij.util.ui.GraphicsUtil
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.StartupUiUtil
import com.intellij.util.ui.UIUtil
import java.awt.AlphaComposite
import java.awt.BasicStroke
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.geom.RoundRectangle2D
import javax.swing.JComponent

/**
 * Non-opaque drag-and-drop feedback overlay: a tinted rounded frame, a border while hovered and
 * a centered dashed box with a hint text. [contains] rejects every point, so mouse events pass
 * through to the components below.
 */
internal class DropAreaOverlay(
  hintText: String? = null,
  hovered: Boolean = false,
  showsCaret: Boolean = false,
) : JComponent() {

  /** Null paints no hint box. */
  var hintText: String? = hintText
    private set

  var hovered: Boolean = hovered
    private set

  /** A drop caret is shown; the fill and the hint are then skipped. */
  var showsCaret: Boolean = showsCaret
    private set

  init {
    // Non-opaque, so components below show through outside the painted shapes.
    isOpaque = false
  }

  /**
   * Callers that omit showsCaret reset it to false, while hintText keeps its current value.
   */
  fun updateState(hintText: String? = this.hintText, hovered: Boolean, showsCaret: Boolean = false) {
    // An unchanged state causes no repaint.
    if (this.hintText == hintText && this.hovered == hovered && this.showsCaret == showsCaret) return

    this.hintText = hintText
    this.hovered = hovered
    this.showsCaret = showsCaret
    repaint()
  }

  override fun contains(x: Int, y: Int): Boolean = false

  override fun paintComponent(g: Graphics) {
    // Painting happens on a copy, so changes to composite, font and stroke never reach the
    // caller's Graphics. The copy is disposed in finally.
    val g2d = g.create() as Graphics2D
    try {
      GraphicsUtil.setupAAPainting(g2d)

      val fill = RoundRectangle2D.Float(
        0f, 0f, width.toFloat(), height.toFloat(), CHAT_FRAME_ARC, CHAT_FRAME_ARC,
      )

      g2d.composite = AlphaComposite.SrcOver
      // No fill while a drop caret is shown, so the caret stays visible.
      if (!showsCaret) {
        g2d.color = JBUI.CurrentTheme.DragAndDrop.Area.BACKGROUND
        g2d.fill(fill)
      }
      // The border is inset by half a pixel and shrunk by 1, so the one-pixel stroke stays inside
      // the bounds. That requires a width and height above 1.
      if (hovered && width > 1 && height > 1) {
        g2d.color = JBUI.CurrentTheme.DragAndDrop.BORDER_COLOR
        g2d.draw(RoundRectangle2D.Float(
          0.5f, 0.5f, width - 1f, height - 1f, CHAT_FRAME_ARC, CHAT_FRAME_ARC,
        ))
      }

      // No hint text while a drop caret is shown.
      val hint = hintText?.takeIf { !showsCaret && it.isNotBlank() }
      if (hint != null && width > 0 && height > 0) {
        val font = StartupUiUtil.getLabelFont()
        g2d.font = font
        val metrics = g2d.getFontMetrics(font)
        val textWidth = metrics.stringWidth(hint)
        val textHeight = metrics.height

        // Dashed box around the text, clamped to the component's size.
        val hintWidth = (textWidth + JBUI.scale(40)).coerceAtMost((width - JBUI.scale(12)).coerceAtLeast(1))
        val hintHeight = (textHeight + JBUI.scale(20)).coerceAtMost((height - JBUI.scale(8)).coerceAtLeast(1))
        val capsule = RoundRectangle2D.Float(
          (width - hintWidth) / 2f,
          (height - hintHeight) / 2f,
          (hintWidth - 1).coerceAtLeast(1).toFloat(),
          (hintHeight - 1).coerceAtLeast(1).toFloat(),
          JBUI.scale(10).toFloat(),
          JBUI.scale(10).toFloat(),
        )

        val strokeWidth = JBUI.scale(1).toFloat()
        val dash = JBUI.scale(4).toFloat()
        // The unhovered dashed border is drawn at 0.8 alpha, and the hovered one at full alpha.
        g2d.composite = AlphaComposite.getInstance(
          AlphaComposite.SRC_OVER,
          if (hovered) 1f else HINT_BORDER_ALPHA,
        )
        g2d.color = JBUI.CurrentTheme.DragAndDrop.Area.FOREGROUND
        g2d.stroke = BasicStroke(strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10f, floatArrayOf(dash, dash), 0f)
        g2d.draw(capsule)

        // The composite is reset so the text is painted fully opaque.
        g2d.composite = AlphaComposite.SrcOver
        g2d.color = UIUtil.getLabelForeground()
        // x is clamped to 0, so text wider than the component starts at its left edge. y centers
        // the line height and adds the ascent to get the baseline.
        g2d.drawString(hint, ((width - textWidth) / 2).coerceAtLeast(0), (height - textHeight) / 2 + metrics.ascent)
      }
    }
    finally { g2d.dispose() }
  }

  private companion object {
    @Suppress("MayBeConstant")
    const val CHAT_FRAME_ARC = 12f

    @Suppress("MayBeConstant")
    const val HINT_BORDER_ALPHA = 0.8f
  }
}
