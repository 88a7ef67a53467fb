/*
 * Wraps the Component returned by the supplied factory in a new node holder typed for
 * GenUiDataTable; the factory must return a GenUiDataTable, since the unchecked cast does not
 * verify it.
 */
package com.intellij.air.frontend.genui.swing

import java.awt.Component
import org.jetbrains.compose.swing.node.SwingNodeHolder

internal class TableNodeFactory(
  private val factory: Function0<Component>
) : Function0<SwingNodeHolder<GenUiDataTable>> {

  @Suppress("UNCHECKED_CAST")
  override fun invoke(): SwingNodeHolder<GenUiDataTable> {
    return SwingNodeHolder<Component>(factory()) as SwingNodeHolder<GenUiDataTable>
  }
}
