/*
 * Casts the value to String and passes it to the holder's MarkdownPane via setMarkdown; a null or
 * non-String value, or another component type, throws.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class MarkdownPaneTextSetter : (SwingNodeHolder<*>, Any?) -> Unit {
  override fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
    val component = holder.component
    val markdown = value as String
    (component as MarkdownPane)
      .setMarkdown(markdown)
  }
}
