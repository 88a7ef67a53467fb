/*
 * Replaces a GenUiBarList's data with the given GenUiBarListData, and null or another type fails
 * the cast.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object BarListDataSetter : Function2<SwingNodeHolder<*>, Any?, Unit> {
  override fun invoke(set: SwingNodeHolder<*>, it: Any?) {
    (set.component as GenUiBarList).data = it as GenUiBarListData
  }
}
