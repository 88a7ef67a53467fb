package com.intellij.air.frontend.genui.swing

import androidx.compose.runtime.Composable
import kotlinx.serialization.json.JsonObject

// Builds a pie or donut chart from JSON and draws it as a Swing component.
@Composable
private fun PieChart(renderer: GenUiSwingRenderer, surface: GenUiSwingSurface, id: String, component: JsonObject, r: GenUiResolver, scope: GenUiScope, donut: Boolean) {
    // The donut flag picks the JSON shape: a donut reads a "data" list of name/value items, while
    // a plain chart reads parallel "labels" and "values" lists. Even with donut set, a "variant"
    // of "pie" still draws a pie.
    val data = if (donut) {
        // A missing value counts as 0.0. Unless a label is given or showLabel is false, the center
        // shows the total: values 30 and 70 give 100, formatted with valueFormat and unit.
        val slices = itemsOf(r, component["data"]).map { item -> r.text(item["name"]) to (r.number(item["value"]) ?: 0.0) }
        val valueFormat = r.text(component["valueFormat"])
        val unit = r.text(component["unit"])
        GenUiSliceData(
            slices = slices, colors = colorsOf(r, component["colors"]), donut = r.text(component["variant"]) != "pie",
            centerLabel = if (r.bool(component["showLabel"], true)) r.text(component["label"]).ifEmpty { formatChartValue(slices.sumOf { it.second }, valueFormat, unit) } else null,
            legend = r.bool(component["legend"], true),
            donutStrokes = true,
            size = r.number(component["size"])?.toInt()?.coerceIn(48, 480) ?: 160,
            valueFormat = valueFormat,
            unit = unit,
        )
    } else {
        // Slices follow the values list, so extra labels are dropped and missing ones become "".
        // Size is height minus 40, so 240 gives 200, and 60 gives 20, raised to 48.
        val labels = textsOf(r, component["labels"])
        val values = numbersOf(r, component["values"])
        GenUiSliceData(
            slices = values.mapIndexed { index, value -> (labels.getOrElse(index) { "" }) to value },
            colors = emptyList(), donut = r.bool(component["donut"], false), centerLabel = null,
            legend = r.bool(component["legend"], true),
            donutStrokes = false,
            size = ((r.number(component["height"])?.toInt() ?: 240) - 40).coerceIn(48, 480),
            valueFormat = "",
            unit = "",
        )
    }
    // Returns before any Swing component is created.
    if (data.slices.isEmpty()) { Label("No data", variant = "caption"); return }
    // The click handler passes the slice index and the current data to onSliceClicked.
    val action = component["action"]
    // Slices are only clickable when the component declares an action.
    val onClick = action?.let { { index: Int -> onSliceClicked(data, renderer, surface, id, action, scope, index) } }
    SwingComponent(factory = { GenUiPieChart() }, update = {
        set(data) { this.data = it }
        set(onClick) { this.onSliceClick = it }
    })
}
