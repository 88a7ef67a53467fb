/*
 * Sets a StackPanel's gap from any Number using toInt, which truncates, so 4.7 becomes 4; a null
 * or non-Number value throws.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object StackGapSetter : Function2<SwingNodeHolder<*>, @ParameterName(name = "value") Any?, Unit> {
  override fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
    (holder.component as StackPanel).gap = (value as Number).toInt()
  }
}
