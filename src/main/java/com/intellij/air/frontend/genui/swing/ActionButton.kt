package com.intellij.air.frontend.genui.swing

import javax.swing.JButton

/** A [JButton] that calls [onClick] when clicked. */
internal class ActionButton : JButton() {
  var onClick: () -> Unit = {}

  init {
    // Text is shown literally, so a leading <html> is not rendered as markup.
    putClientProperty("html.disable", true)
    addActionListener { onClick() }
  }
}
