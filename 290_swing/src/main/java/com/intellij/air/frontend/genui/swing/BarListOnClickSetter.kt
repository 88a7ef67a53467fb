/*
 * Sets or clears a GenUiBarList's click handler that takes a String; the parameter type is not
 * checked at runtime.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

@Suppress("UNCHECKED_CAST")
internal object BarListOnClickSetter : Function2<SwingNodeHolder<*>, Any?, Unit> {
  override fun invoke(set: SwingNodeHolder<*>, it: Any?) {
    (set.component as GenUiBarList).onClick = it as ((String) -> Unit)?
  }
}
