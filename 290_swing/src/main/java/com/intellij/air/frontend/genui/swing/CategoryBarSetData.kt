/*
 * Casts the holder's component to GenUiCategoryBar and the value to GenUiCategoryData, then hands
 * the data to setData.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class CategoryBarSetData : (SwingNodeHolder<*>, Any?) -> Unit {
  public override operator fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
    (holder.component as GenUiCategoryBar).setData(value as GenUiCategoryData)
  }
}
