package com.intellij.air.frontend.session.view.gui.ui.markdown.links

/**
 * A clickable file the Markdown panel knows the diff of.
 */
interface ChatDiffEntry {
  /** Whether a diff can be shown for this entry. */
  val canShowDiff: Boolean

  /**
   * Shows the diff of the entry. [openFile] opens the file in the IDE.
   */
  fun showDiff(openFile: () -> Unit)
}
