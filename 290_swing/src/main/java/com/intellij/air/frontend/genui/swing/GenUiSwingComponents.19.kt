/*
 * Private helpers that connect GenUi JSON component specs to Swing-backed composables. The table
 * and button bodies wrap Swing widgets through SwingComponent, where the factory builds the widget
 * and the update block copies the current values and callbacks onto it. The update functions
 * delegate to the shared Table, Button, LinkText and CheckBox composables. Table cell and row
 * actions build a JSON payload from a row and pass it to renderer.runAction, while the
 * choice-picker helpers work out the new selection and hand it to choicePickerWrite.
 */
package com.intellij.air.frontend.genui.swing

import androidx.compose.runtime.Composable
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

@Suppress("UNUSED_PARAMETER")
@Composable
private fun tableBody(
    caption: String,
    data: GenUiTableData,
    onCell: (Int, Int) -> Unit,
    onRowAction: (Int, Int) -> Unit,
) {
    // The update block reassigns columns, rows and both callbacks, so the table always holds the
    // latest data and lambdas rather than those captured when it was built.
    SwingComponent(
        factory = { GenUiDataTable() },
        update = { table ->
            table.columns = data.columns
            table.rows = data.rows
            table.onCellAction = onCell
            table.onAction = onRowAction
        },
    )
    // The caption label is added after the table only when it has text, so an empty caption adds
    // nothing.
    if (caption.isNotEmpty()) {
        Label(text = caption, variant = "caption")
    }
}

// Runs the column's action with the row payload plus the clicked column and its cell value.
private fun tableCellAction(
    columnSpecs: List<JsonObject>,
    columns: List<GenUiTableColumn>,
    rows: List<JsonObject>,
    renderer: GenUiSwingRenderer,
    surface: GenUiSwingSurface,
    id: String,
    scope: GenUiScope,
    keyField: String,
    row: Int,
    column: Int,
) {
    // column must be a valid index into both columnSpecs and columns. A spec without an "action"
    // key gives null, which is passed on to runAction as is.
    val action = columnSpecs[column]["action"]
    // The added keys override any "column" or "value" key from the row payload. For example, with
    // row {name:"a"} and column field "name", the payload adds column "name" and value "a". A row
    // missing that field sends JsonNull.
    renderer.runAction(
        surface, id, action, scope,
        JsonObject(tableRowPayload(rows, keyField, row) + ("column" to JsonPrimitive(columns[column].field)) + ("value" to (rows[row][columns[column].field] ?: JsonNull))),
    )
}

/**
 * row picks the data row and index picks the action spec. Unlike the cell action, the payload
 * carries no column or value.
 */
private fun tableRowAction(
    renderer: GenUiSwingRenderer,
    surface: GenUiSwingSurface,
    id: String,
    actionSpecs: List<JsonObject>,
    scope: GenUiScope,
    rows: List<JsonObject>,
    keyField: String,
    row: Int,
    index: Int,
) {
    renderer.runAction(surface, id, actionSpecs[index]["action"], scope, JsonObject(tableRowPayload(rows, keyField, row)))
}

@Composable
private fun tableUpdate(
    renderer: GenUiSwingRenderer,
    surface: GenUiSwingSurface,
    id: String,
    component: JsonObject,
    r: GenUiResolver,
    scope: GenUiScope,
) {
    Table(renderer, surface, id, component, r, scope)
}

@Suppress("UNUSED_PARAMETER")
@Composable
private fun buttonBody(
    text: String,
    onClick: () -> Unit,
    enabled: Boolean,
    variant: String?,
    size: String?,
    icon: String,
) {
    // A single ActionButton is built, and each update overwrites all six of its properties.
    SwingComponent(
        factory = { ActionButton() },
        update = { button ->
            button.text = text
            button.onClick = onClick
            button.isEnabled = enabled
            button.variant = variant
            button.size = size
            button.icon = icon
        },
    )
}

@Suppress("UNUSED_PARAMETER")
@Composable
private fun buttonUpdate(
    text: String,
    variant: String?,
    size: String?,
    icon: String,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    Button(text = text, variant = variant, size = size, icon = icon, enabled = enabled, onClick = onClick)
}

@Suppress("UNUSED_PARAMETER")
@Composable
private fun linkTextUpdate(text: String, onClick: () -> Unit) {
    LinkText(text = text, onClick = onClick)
}

@Suppress("UNUSED_PARAMETER")
@Composable
private fun checkBoxUpdate(
    text: String,
    checked: Boolean,
    enabled: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    CheckBox(text = text, checked = checked, enabled = enabled, onCheckedChange = onCheckedChange)
}

// Adds or removes one value from the current selection and writes the result.
private fun choicePickerToggle(
    selected: List<String>,
    value: String,
    path: String,
    component: JsonObject,
    renderer: GenUiSwingRenderer,
    surface: GenUiSwingSurface,
    r: GenUiResolver,
    id: String,
    scope: GenUiScope,
    checked: Boolean,
) {
    // For example, with selected [a,b], checking c gives [a,b,c] and unchecking a gives [b].
    // Checking a value already present appends a duplicate, and unchecking removes only its first
    // occurrence.
    choicePickerWrite(
        selected = selected, path = path, component = component, renderer = renderer,
        surface = surface, r = r, id = id, scope = scope,
        values = if (checked) selected + value else selected - value,
    )
}

// Writes the value of the option with the given label as the only selection.
private fun choicePickerSelect(
    options: List<Pair<String, String>>,
    selected: List<String>,
    path: String,
    component: JsonObject,
    renderer: GenUiSwingRenderer,
    surface: GenUiSwingSurface,
    r: GenUiResolver,
    id: String,
    scope: GenUiScope,
    label: String,
) {
    // If no option has this label, nothing is written. If several options share the label, the
    // first one wins.
    val value = options.firstOrNull { it.first == label }?.second ?: return
    choicePickerWrite(
        selected = selected, path = path, component = component, renderer = renderer,
        surface = surface, r = r, id = id, scope = scope, values = listOf(value),
    )
}
