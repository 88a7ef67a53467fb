/*
 * Sets a CodeBlockPanel caption from a String value.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

class CodeBlockTextSetter : Function2<SwingNodeHolder<out CodeBlockPanel>, Any?, Unit> {
  override fun invoke(holder: SwingNodeHolder<out CodeBlockPanel>, value: Any?) {
    val text = value as String
    holder.component.caption.text = text
    // An empty string hides the caption and any other text shows it, so clearing the text also
    // removes it from view.
    holder.component.caption.isVisible = text.isNotEmpty()
  }
}
