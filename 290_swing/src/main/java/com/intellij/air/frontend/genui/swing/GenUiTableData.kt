/*
 * Holds a table's columns, JSON-object rows, per-row actions, optional page size and empty-state
 * text.
 */
package com.intellij.air.frontend.genui.swing

import kotlinx.serialization.json.JsonObject

internal data class GenUiTableData(
  val columns: List<GenUiTableColumn>,
  val rows: List<JsonObject>,
  val actions: List<GenUiTableRowAction>,
  val pageSize: Int?,
  val emptyText: String = "",
)
