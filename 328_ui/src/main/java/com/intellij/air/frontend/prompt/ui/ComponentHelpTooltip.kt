package com.intellij.air.frontend.prompt.ui

import com.intellij.ide.HelpTooltip
import com.intellij.ui.components.panels.Wrapper
import com.intellij.util.ui.UIUtil
import javax.swing.JComponent
import javax.swing.JPanel

// A HelpTooltip whose tip panel wraps a component supplied on demand.
private class ComponentHelpTooltip(
  private val contentProvider: () -> JComponent?,
) : HelpTooltip() {
  // Content probed by prepareContent(), consumed by the next createTipPanel().
  private var preparedContent: JComponent? = null

  /** Probes the content provider; true when it produced content to show. */
  fun prepareContent(): Boolean {
    preparedContent = contentProvider()
    return preparedContent != null
  }

  public override fun createTipPanel(): JPanel {
    // Falls back to the provider when prepareContent() was not called first. Clearing afterwards
    // stops a later panel from reusing stale content.
    val content = preparedContent ?: contentProvider()
    preparedContent = null
    return Wrapper(content).apply {
      isOpaque = true
      background = UIUtil.getToolTipBackground()
    }
  }
}
