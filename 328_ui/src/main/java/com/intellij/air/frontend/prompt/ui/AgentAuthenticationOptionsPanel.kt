/*
 * Frames a header, a content area and an optional footer inside a rounded outline with 10px
 * padding, stacked from north to south with an 8px gap between them.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.ide.ui.laf.darcula.DarculaUIUtil
import com.intellij.ui.RoundedLineBorder
import com.intellij.util.ui.JBUI

import java.awt.BorderLayout

import javax.swing.JComponent
import javax.swing.JPanel

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class AgentAuthenticationOptionsPanel(
  header: JComponent,
  content: JComponent,
  footer: JComponent? = null,
) : JPanel(BorderLayout(0, JBUI.scale(8))) {
  init {
    isOpaque = false
    // The outline colour is read once, from the enabled state at construction, so a later enabled
    // change does not recolour the border.
    border =
      JBUI.Borders.compound(
        RoundedLineBorder(
          DarculaUIUtil.getOutlineColor(isEnabled, false),
          JBUI.scale(12),
          JBUI.scale(1),
        ),
        JBUI.Borders.empty(10),
      )
    add(header, BorderLayout.NORTH)
    add(content, BorderLayout.CENTER)
    footer?.let { add(it, BorderLayout.SOUTH) }
  }
}
