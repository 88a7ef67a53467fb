package com.intellij.air.frontend.session.view.gui.html

import java.awt.Color

/** Supplies the background color for inline HTML. */
fun interface InlineHtmlBackground {
  /**
   * As a fun interface, it can be supplied as a lambda returning a Color.
   */
  fun color(): Color
}
