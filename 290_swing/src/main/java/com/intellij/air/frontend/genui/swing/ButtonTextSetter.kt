/*
 * Copies an optional String value into an ActionButton's text, and any other non-null type fails
 * the cast.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object ButtonTextSetter : Function2<SwingNodeHolder<*>, Any?, Unit> {
  override fun invoke(set: SwingNodeHolder<*>, it: Any?) {
    (set.component as ActionButton).text = it as String?
  }
}
