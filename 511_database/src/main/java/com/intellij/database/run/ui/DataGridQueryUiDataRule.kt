/*
 * Publishes the query source stored on a data grid into the UI data context.
 */
package com.intellij.database.run.ui

import com.intellij.database.DatabaseDataKeys
import com.intellij.database.datagrid.DataGrid
import com.intellij.database.run.ResultSetQuerySource
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.DataSnapshot
import com.intellij.openapi.actionSystem.UiDataRule

class DataGridQueryUiDataRule : UiDataRule {
  override fun uiDataSnapshot(sink: DataSink, snapshot: DataSnapshot) {
    // If the snapshot has no data grid, nothing is added to the sink.
    val dataGrid: DataGrid = snapshot[DatabaseDataKeys.DATA_GRID_KEY] ?: return
    sink[ResultSetQuerySource.DATA_KEY] = dataGrid.getUserData(ResultSetQuerySource.KEY)
  }
}
