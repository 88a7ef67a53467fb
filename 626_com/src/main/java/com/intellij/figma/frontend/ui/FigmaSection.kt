/*
 * Builds a section with a header on top and its content below, wrapped in a borderless scroll pane
 * that never scrolls horizontally, so wide content must fit the available width.
 */
package com.intellij.figma.frontend.ui

import com.intellij.ui.components.JBScrollPane
import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JScrollPane
import org.jetbrains.annotations.Nls

/**
 * Section container with header at top and scrollable content below.
 */
internal class FigmaSection(
  title: @Nls String,
  content: JComponent
) : JPanel(BorderLayout()) {

  init {
    isOpaque = false

    // Header
    add(FigmaSectionHeader(title), BorderLayout.NORTH)

    // Content
    add(JBScrollPane(content).apply {
      border = null
      horizontalScrollBarPolicy = JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
    }, BorderLayout.CENTER)
  }
}
