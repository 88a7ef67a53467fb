/*
 * Builds a callout box in which an icon sits left of a stacked bold title and wrapping text, all
 * inside a rounded panel whose fill and outline setVariant tints from the variant's tone.
 */
package com.intellij.air.frontend.genui.swing

import com.intellij.icons.AllIcons
import com.intellij.ui.ColorUtil
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import javax.swing.JPanel
import javax.swing.SwingConstants

/** A callout (info/warning/error/success): a severity wash with a matching icon, a bold title, and prose text. */
internal class CalloutPanel : RoundedPanel(0) {
  val icon: JBLabel = JBLabel()
  /**
   * HTML rendering is disabled so any markup in the title shows as literal text.
   */
  val title: JBLabel = JBLabel().apply { putClientProperty("html.disable", true); font = JBFont.label().asBold() }
  val text: WrappingText = WrappingText()

  init {
    val body = JPanel(BorderLayout(JBUI.scale(8), 0)).apply {
      isOpaque = false
      // Top alignment keeps the icon level with the title when the text wraps onto several lines.
      icon.verticalAlignment = SwingConstants.TOP
      add(icon, BorderLayout.WEST)
      val lines = StackPanel(gap = 4)
      lines.add(title)
      lines.add(text)
      add(lines, BorderLayout.CENTER)
    }
    add(body)
  }

  fun setVariant(variant: String) {
    val tone = GenUiTones.of(variant)
    fill = ColorUtil.withAlpha(tone, 0.10)
    outline = ColorUtil.withAlpha(tone, 0.45)
    // Any other variant, including an unknown one, gets the information icon.
    icon.icon = when (variant) {
      "warning" -> AllIcons.General.BalloonWarning
      "error" -> AllIcons.General.BalloonError
      "success" -> AllIcons.General.InspectionsOK
      else -> AllIcons.General.BalloonInformation
    }
  }
}
