/*
 * Shows an error message as read-only, word-wrapped text in the label font and an error color, and
 * hands back the same text when its content is copied.
 */
package com.intellij.air.frontend.session.view.gui.mcp.render.renderers.error

import com.intellij.air.frontend.session.view.gui.mcp.render.common.McpCopyContent
import com.intellij.air.frontend.session.view.gui.mcp.render.common.McpCopyContentProvider
import com.intellij.openapi.util.NlsSafe
import com.intellij.ui.JBColor
import com.intellij.ui.components.JBTextArea
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import javax.swing.BorderFactory
import javax.swing.JPanel

internal class McpErrorView(
  @NlsSafe private val text: String,
) : JPanel(BorderLayout()), McpCopyContentProvider {
  init {
    // The panel and the text area are both transparent, so the parent's background shows through
    // the message.
    isOpaque = false
    border = JBUI.Borders.empty(2, 0)

    val textArea = JBTextArea(text).apply {
      isEditable = false
      isOpaque = false
      lineWrap = true
      wrapStyleWord = true
      // Uses the theme's Label.errorForeground color when the theme defines it, otherwise this
      // light/dark pair.
      foreground = JBColor.namedColor("Label.errorForeground", JBColor(0xC72E2E, 0xFF6B68))
      border = BorderFactory.createEmptyBorder()
      font = JBUI.Fonts.label()
    }

    add(textArea, BorderLayout.CENTER)
  }

  /**
   * Copies the original message string rather than anything read back from the text area.
   */
  override fun copyContent(): McpCopyContent {
    return McpCopyContent(text = text)
  }
}
