package com.intellij.figma.frontend.ui.empty

import com.intellij.figma.shared.FigmaBundle
import javax.swing.JPanel

/**
 * Empty state shown for an untrusted project; its link lets the user trust the project.
 */
class FigmaUntrustedProjectPanel(
  onTrust: () -> Unit,
) : FigmaEmptyStatePanel(
  labelText = FigmaBundle.message("figma.selection.empty.not.trusted"),
  linkAction = onTrust,
) {
  /**
   * Shows only the label as an HTML pane with a link; no linkText is passed.
   */
  override fun populateContent(content: JPanel) {
    content.add(createHtmlPaneWithLink(labelText))
  }
}
