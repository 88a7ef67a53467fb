/*
 * Frames a header, a content component and an optional footer in a transparent panel with a
 * rounded themed border, 8 pixels of inner padding and an 8 pixel vertical gap between sections.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.ui.RoundedLineBorder
import com.intellij.util.ui.JBUI

import java.awt.BorderLayout

import javax.swing.JComponent
import javax.swing.JPanel

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentAuthenticationOptionsPanel(
  header: JComponent,
  content: JComponent,
  footer: JComponent? = null,
) : JPanel(BorderLayout(0, JBUI.scale(8))) {

  init {
    isOpaque = false
    border = JBUI.Borders.compound(
      RoundedLineBorder(
        JBUI.CurrentTheme.ToolWindow.headerBorderBackground(),
        JBUI.scale(16),
        JBUI.scale(2),
      ),
      JBUI.Borders.empty(8),
    )
    add(header, BorderLayout.NORTH)
    add(content, BorderLayout.CENTER)
    // Without a footer the south slot stays empty, so no gap is added below the content.
    if (footer != null) {
      add(footer, BorderLayout.SOUTH)
    }
  }
}
