/*
 * Runs the stored release lambda with the holder's GenUiDataTable as receiver, reading the
 * component at call time rather than at construction.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class TableReleaseBlock(
  private val release: GenUiDataTable.() -> Unit,
  private val thisSet: SwingNodeHolder<out GenUiDataTable>
) : Function0<Unit> {

  override fun invoke() {
    release.invoke(thisSet.component)
  }
}
