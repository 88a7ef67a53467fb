/*
 * Writes a String value into the WrappingText's text, assigning only when it differs from the
 * current text.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

class LabelTextSetter : Function2<SwingNodeHolder<out WrappingText>, Any?, Unit> {
  override fun invoke(holder: SwingNodeHolder<out WrappingText>, value: Any?) {
    val text = value as String
    if (holder.component.text != text) {
      holder.component.text = text
    }
  }
}
