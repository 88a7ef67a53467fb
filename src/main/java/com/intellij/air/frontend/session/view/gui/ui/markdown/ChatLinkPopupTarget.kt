package com.intellij.air.frontend.session.view.gui.ui.markdown

/** Minimal target contract used by the shared link action-group builders. */
internal sealed interface ChatLinkPopupTarget {
  /**
   * Menu label for the copy action; textToCopy is what is placed on the clipboard.
   */
  val copyActionText: String
  val textToCopy: String

  /** Set for feed file links that have a root-relative path for UI actions inside linked file groups. */
  val linkedFilePath: String?
    get() = null
}
