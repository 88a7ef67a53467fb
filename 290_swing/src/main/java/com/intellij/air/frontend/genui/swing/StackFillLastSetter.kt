/*
 * Casts the holder's component to StackPanel and the value to Boolean and stores it as fillLast; a
 * null or non-Boolean value throws.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object StackFillLastSetter : Function2<SwingNodeHolder<*>, @ParameterName(name = "value") Any?, Unit> {
  override fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
    (holder.component as StackPanel).fillLast = value as Boolean
  }
}
