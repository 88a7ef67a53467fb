/*
 * Flags for whether an inline piece opens and closes its box.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

internal data class MarkdownInlineBoxEdges(
  val startsBox: Boolean,
  val endsBox: Boolean,
)
