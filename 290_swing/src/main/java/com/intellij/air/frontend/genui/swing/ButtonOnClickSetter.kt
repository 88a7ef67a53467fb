/*
 * Sets or clears an ActionButton's no-argument click handler from an optional function value, with
 * the cast not fully checked at runtime.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

@Suppress("UNCHECKED_CAST")
internal object ButtonOnClickSetter : Function2<SwingNodeHolder<*>, Any?, Unit> {
  override fun invoke(set: SwingNodeHolder<*>, it: Any?) {
    (set.component as ActionButton).onClick = it as (() -> Unit)?
  }
}
