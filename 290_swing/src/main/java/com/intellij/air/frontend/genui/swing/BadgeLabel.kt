package com.intellij.air.frontend.genui.swing

import com.intellij.ui.ColorUtil
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.GraphicsUtil
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D

/** A badge — a pill label whose chip tint is a soft wash of the tone color (or a bordered outline variant). */
internal class BadgeLabel : JBLabel() {
  var outlined = false

  init {
    putClientProperty("html.disable", true)
    font = JBFont.small().asBold()
    border = JBUI.Borders.empty(2, 8)
    iconTextGap = JBUI.scale(4)
  }

  fun setVariant(variant: String) {
    // Any variant other than "outline" is taken as a tone name for GenUiTones.
    outlined = variant == "outline"
    foreground = if (outlined) UIUtil.getLabelForeground() else GenUiTones.of(variant)
    repaint()
  }

  // Sized exactly to content so the pill stays flush behind its text.
  override fun getMaximumSize(): Dimension = preferredSize

  override fun paintComponent(g: Graphics) {
    val g2 = g.create() as Graphics2D
    try {
      GraphicsUtil.setupAAPainting(g2)
      if (outlined) {
        val tone = UIUtil.getLabelForeground()
        g2.color = ColorUtil.withAlpha(tone, 0.05)
        // An arc equal to the height gives fully rounded ends, making the pill shape.
        g2.fillRoundRect(0, 0, width, height, height, height)
        g2.color = ColorUtil.withAlpha(tone, 0.35)
        // The stroke is inset by one pixel so its right and bottom edges stay inside the bounds.
        g2.drawRoundRect(0, 0, width - 1, height - 1, height - 1, height - 1)
      }
      else {
        g2.color = ColorUtil.withAlpha(foreground, 0.16)
        g2.fillRoundRect(0, 0, width, height, height, height)
      }
    }
    finally {
      g2.dispose()
    }
    // The text is painted last so it sits over the wash; the wash drew on a copy, so g keeps its
    // state.
    super.paintComponent(g)
  }
}
