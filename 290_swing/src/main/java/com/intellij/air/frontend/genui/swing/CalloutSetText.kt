/*
 * Writes a String value into a CalloutPanel's text field and hides that field when the string is
 * empty.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class CalloutSetText : (SwingNodeHolder<*>, Any?) -> Unit {
  public override operator fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
    (holder.component as CalloutPanel).let {
      it.text.text = (value as String)
      // For example, "" hides the text field and "Note" shows it.
      it.text.isVisible = !((value as String).isEmpty())
    }
  }
}
