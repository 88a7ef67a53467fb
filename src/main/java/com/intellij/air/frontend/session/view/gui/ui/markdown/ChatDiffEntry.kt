package com.intellij.air.frontend.session.view.gui.ui.markdown

/**
 * An entry that can offer a "Show Diff" action.
 */
interface ChatDiffEntry {
  /**
   * Whether the diff can currently be displayed.
   *
   * @return `true` when the diff action should be offered
   */
  val canShowDiff: Boolean

  /**
   * Shows the diff for this entry.
   */
  fun showDiff()
}
