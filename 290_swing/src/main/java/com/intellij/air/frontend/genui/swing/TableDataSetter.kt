/*
 * Casts the holder's component to GenUiDataTable and passes the value to setData as
 * GenUiTableData; any other value type throws.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object TableDataSetter : Function2<SwingNodeHolder<*>, @ParameterName(name = "value") Any?, Unit> {
  override fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
    (holder.component as GenUiDataTable).setData(value as GenUiTableData)
  }
}
