/*
 * Copies a String value into the code text of a CodeBlockPanel.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

class CodeBlockCodeTextSetter : Function2<SwingNodeHolder<out CodeBlockPanel>, Any?, Unit> {
  override fun invoke(holder: SwingNodeHolder<out CodeBlockPanel>, value: Any?) {
    val text = value as String
    // Assigns only when the text differs, so repeating the same value makes no setter call.
    if (holder.component.code.text != text) {
      holder.component.code.text = text
    }
  }
}
