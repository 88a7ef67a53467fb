/*
 * Turns JSON component specs into composables. For a table, the resolver reads the column, row and
 * row-action specs, a row key is chosen, and the cell and row-action callbacks are held in
 * remembered lambdas. These feed a GenUiTableData, which is laid out with its caption in a stack.
 * A button only places its content in a row.
 */
package com.intellij.air.frontend.genui.swing

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

// Builds the table's columns, rows, row actions, empty text and page size from the JSON component.
@Composable
private fun Table(renderer: GenUiSwingRenderer, surface: GenUiSwingSurface, id: String, component: JsonObject, r: GenUiResolver, scope: GenUiScope) {
    // Entries in "columns" that are not objects are dropped, and a missing or non-array value
    // gives no columns.
    val colSpecs = (component["columns"] as? JsonArray)?.filterIsInstance<JsonObject>().orEmpty()
    val columns = colSpecs.map { colSpec ->
        val field = r.text(colSpec["field"])
        GenUiTableColumn(
            field = field,
            label = r.text(colSpec["label"]).ifEmpty { field },
            numeric = r.text(colSpec["type"]) == "number",
            badges = (r.resolve(colSpec["badges"]) as? JsonObject)?.mapValues { it.value.asText() },
            actionable = colSpec["action"] != null,
        )
    }
    val rowObjects = itemsOf(r, component["rows"])
    val rowActions = (component["rowActions"] as? JsonArray)?.filterIsInstance<JsonObject>().orEmpty()
    val actions = rowActions.map {
        GenUiTableRowAction(
            label = r.text(it["label"]), labelField = r.text(it["labelField"]),
            variant = r.text(it["variant"]), icon = r.text(it["icon"]),
        )
    }
    // Without an explicit row key, use "id" if any row has one, otherwise the first column's field.
    val rowKey = r.text(component["rowKey"]).ifEmpty {
        if (rowObjects.any { it["id"] != null }) "id" else columns.firstOrNull()?.field.orEmpty()
    }
    // Remembering keeps the callback stable until one of its inputs changes; it gets row and
    // column indexes and passes them with the raw specs to tableCellLambda.
    val onCell = remember(colSpecs, rowObjects, rowKey, columns, renderer, surface, id, scope) {
        { row: Int, col: Int -> tableCellLambda(colSpecs, columns, rowObjects, renderer, surface, id, scope, rowKey, row, col) }
    }
    val onRowAction = remember(renderer, surface, id, rowActions, scope, rowObjects, rowKey) {
        { row: Int, action: Int -> tableRowActionLambda(renderer, surface, id, rowActions, scope, rowObjects, rowKey, row, action) }
    }
    val emptyText = r.text(component["emptyText"]).ifEmpty { GenUiSwingBundle.message("genui.swing.table.empty") }
    // A missing, zero or negative page size becomes null, and 25.7 becomes 25.
    val pageSize = r.number(component["pageSize"])?.toInt()?.takeIf { it > 0 }
    val data = GenUiTableData(columns, rowObjects, actions, pageSize, emptyText)
    val caption = r.text(component["caption"])
    Stack(4) { tableCaptionLambda(caption, data, onCell, onRowAction) }
}

@Composable
private fun Button(text: String, variant: String, size: String, icon: String, enabled: Boolean, onClick: () -> Unit) {
    Row { buttonContent(text, onClick, enabled, variant, size, icon) }
}
