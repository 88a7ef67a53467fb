package com.intellij.air.frontend.genui.swing

import androidx.compose.runtime.Composable
import com.intellij.openapi.Disposable
import com.intellij.platform.compose.swing.composeSwingPanel
import com.intellij.ui.components.JBScrollPane
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import javax.swing.JPanel

/**
 * Hosts the Compose content (via [composeSwingPanel]) inside a transparent scroll pane that
 * scrolls vertically as needed and never horizontally.
 */
class SplitPane(
  disposable: Disposable,
  fills: () -> Boolean,
  content: @Composable () -> Unit,
) : JPanel(BorderLayout()) {

  // `ScrollableContent` so the content fills the viewport height while `fills` returns true.
  private val view = ScrollableContent(fills).apply {
    // Every layer is transparent, so the background behind this panel shows through.
    isOpaque = false
    border = JBUI.Borders.empty(4, 6)
    // The Compose panel's lifetime is tied to this disposable.
    add(composeSwingPanel(disposable, content), BorderLayout.CENTER)
  }

  init {
    isOpaque = false
    // Horizontal scrolling is disabled to match the view, which tracks the viewport width.
    add(JBScrollPane(view, javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                     javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER).apply {
      // Both borders are removed, so only the view's 4 px vertical and 6 px horizontal padding
      // remains.
      border = JBUI.Borders.empty()
      setViewportBorder(JBUI.Borders.empty())
      isOpaque = false
      viewport.isOpaque = false
    }, BorderLayout.CENTER)
  }
}
