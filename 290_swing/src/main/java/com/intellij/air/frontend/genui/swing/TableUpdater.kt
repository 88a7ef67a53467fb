/*
 * Pushes a table's data, cell callback and row-action callback onto its node through the Compose
 * Updater, in that order, each through its own setter object; Updater.set runs a setter only on
 * insert or when the value differs from the last one.
 */
package com.intellij.air.frontend.genui.swing

import androidx.compose.runtime.Updater
import org.jetbrains.compose.swing.node.SwingNodeUpdater

internal class TableUpdater(
  private val data: GenUiTableData,
  private val onCell: ((Int, Int) -> Unit)?,
  private val onRowAction: ((Int, Int) -> Unit)?
) : Function1<SwingNodeUpdater, Unit> {

  override fun invoke(updater: SwingNodeUpdater) {
    val impl = updater.unbox_impl()
    Updater.set_impl(impl, data, TableDataSetter)
    Updater.set_impl(impl, onCell, TableOnCellSetter)
    Updater.set_impl(impl, onRowAction, TableOnRowActionSetter)
  }
}
