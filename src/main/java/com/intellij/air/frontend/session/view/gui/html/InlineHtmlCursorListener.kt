package com.intellij.air.frontend.session.view.gui.html

/**
 * Single method, so a lambda can serve as the listener.
 */
internal fun interface InlineHtmlCursorListener {
  /** Called when the cursor type changes. */
  fun cursorChanged(cursorType: Int)
}
