/*
 * Copies the given string into the link label's text.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object LinkTextSetText : (SwingNodeHolder<*>, Any?) -> Unit {
  override fun invoke(set: SwingNodeHolder<*>, it: Any?) {
    val text = it as String
    val label = set.component as LinkLabel
    // Repeating the same string skips the assignment, so the label is left untouched.
    if (label.text != text) {
      label.text = text
    }
  }
}
