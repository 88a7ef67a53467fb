/*
 * Casts the value to a nullable callback taking two Ints and installs it as the table's cell
 * handler, so null passes through to setOnCell.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object TableOnCellSetter : Function2<SwingNodeHolder<*>, @ParameterName(name = "value") Any?, Unit> {
  override fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
    val onCell = value as ((Int, Int) -> Unit)?
    (holder.component as GenUiDataTable).setOnCell(onCell)
  }
}
