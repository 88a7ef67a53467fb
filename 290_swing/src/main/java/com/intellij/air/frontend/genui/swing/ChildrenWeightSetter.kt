/*
 * Writes the incoming value, which must be a Number, into the RowCell's weight, converted to a
 * double.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

class ChildrenWeightSetter : Function2<SwingNodeHolder<out RowCell>, Any?, Unit> {
  override fun invoke(holder: SwingNodeHolder<out RowCell>, value: Any?) {
    holder.component.weight = (value as Number).toDouble()
  }
}
