/*
 * Represents a query outcome as either a success, carrying a result set and its id, or an error
 * message.
 */
package com.intellij.database.ai.queryProcessing

import com.intellij.database.datagrid.GridColumn
import com.intellij.database.datagrid.GridDataHookUp
import com.intellij.database.datagrid.GridRow

sealed class QueryResult {
  class Success(
    val resultSetId: String,
    val resultSet: GridDataHookUp<GridRow, GridColumn>,
  ) : QueryResult()

  class Error(val message: String) : QueryResult()
}
