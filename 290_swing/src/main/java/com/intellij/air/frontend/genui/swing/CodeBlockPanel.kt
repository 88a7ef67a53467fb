package com.intellij.air.frontend.genui.swing

import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil

/** A code block: a caption over source shown on a tinted, rounded surface in a monospaced font. */
internal class CodeBlockPanel : StackPanel(gap = 4) {
  val caption: JBLabel = JBLabel().apply {
    putClientProperty("html.disable", true)
    font = JBFont.small()
    foreground = UIUtil.getContextHelpForeground()
  }
  val code: WrappingText = WrappingText().apply {
    font = monospaceFont()
    isLineWrap = false // code runs off the edge rather than reflowing
  }

  init {
    add(caption)
    // Only the code sits on the tinted surface; the caption stays above it on the plain
    // background.
    val surface = RoundedPanel(0).also {
      it.fill = UIUtil.getTextFieldBackground()
      it.border = JBUI.Borders.empty(8, 10)
      it.add(code)
    }
    add(surface)
  }
}
