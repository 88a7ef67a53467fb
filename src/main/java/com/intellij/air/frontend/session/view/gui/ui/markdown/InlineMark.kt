package com.intellij.air.frontend.session.view.gui.ui.markdown

/**
 * One inline formatting element in the ancestry of a piece of text.
 */
internal data class InlineMark(val name: String, val href: String? = null) {
  /**
   * Only a LINK mark is given an href by the range walk.
   */
  companion object {
    const val LINK = "a"
    const val STRONG = "strong"
    const val EMPHASIS = "em"
    const val STRIKETHROUGH = "s"
    const val CODE = "code"
  }
}
