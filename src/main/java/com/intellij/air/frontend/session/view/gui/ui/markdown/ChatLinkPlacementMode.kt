package com.intellij.air.frontend.session.view.gui.ui.markdown

/**
 * Where a link target is opened.
 */
internal enum class ChatLinkPlacementMode {
  /** Opens the anchor in the current frame. */
  CURRENT_FRAME,
  /** Opens the anchor in an editor split. */
  SPLIT,
  /** Opens the anchor in the IDE main frame. */
  IDE_MAIN_FRAME,
  /** Chooses the placement adaptively. */
  ADAPTIVE,
  /** Alternative adaptive placement. */
  ADAPTIVE_ALTERNATIVE,
}
