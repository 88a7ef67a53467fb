package com.intellij.air.frontend.session.view.gui.ui.markdown

/**
 * A link target whose popup may offer a "Show Diff" action.
 */
interface ChatDiffEntryTarget : ChatLinkTarget {
  /**
   * Whether a diff can currently be displayed for this target.
   *
   * @return `true` when the diff action should be offered
   */
  val canShowDiff: Boolean
}
