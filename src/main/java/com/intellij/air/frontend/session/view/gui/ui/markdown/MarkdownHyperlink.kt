package com.intellij.air.frontend.session.view.gui.ui.markdown

/**
 * Hyperlink element found in a rendered Markdown HTML pane.
 */
internal class MarkdownHyperlink(
  val href: String,
)
