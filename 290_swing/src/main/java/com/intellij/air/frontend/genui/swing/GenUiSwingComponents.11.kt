package com.intellij.air.frontend.genui.swing

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.awt.Color
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Renders labels and series as a bar chart. horizontal goes only to the panel factory, never to
 * update.
 */
@Composable
private fun BarChart(
  renderer: GenUiSwingRenderer,
  surface: GenUiSwingSurface?,
  id: String,
  component: JsonObject,
  r: GenUiResolver,
  scope: GenUiScope,
  horizontal: Boolean,
) {
  val labels = textsOf(r, component["labels"])
  val series = seriesOf(r, component["series"])

  // height is clamped to 80..800 and defaults to 220: 1000 gives 800, 50 gives 80. stacked
  // defaults to false and legend to true.
  val data =
    GenUiBarChartData(
      labels = labels,
      series = series,
      stacked = r.bool(component["stacked"], false),
      height = r.number(component["height"])?.toInt()?.coerceIn(80, 800) ?: 220,
      showLegend = r.bool(component["legend"], true),
      xLabel = r.text(component["xLabel"]),
      yLabel = r.text(component["yLabel"]),
    )

  // A bar click runs the component's action; the handler is remembered per renderer, surface, id,
  // action and scope, so updates don't re-set it.
  val action = component["action"]
  // Built before the empty-data return, so the remembered handler stays in the composition while
  // there is no data.
  val onClick: ((GenUiBarClick) -> Unit)? =
    if (action == null) {
      null
    } else {
      remember(renderer, surface, id, action, scope) {
        { bar ->
          barChartClick(renderer, surface, id, action, scope, bar)
        }
      }
    }

  // No data: show a caption instead of the chart.
  if (series.isEmpty() || labels.isEmpty()) {
    Label("No data", "caption")
    return
  }

  // A single stable panel hosting the plot; update applies the model and the click handler.
  SwingComponent(factory = { GenUiBarChartPanel(horizontal) }, update = {
    set(data, GenUiBarChartPanel::setData)
    set(onClick, GenUiBarChartPanel::setOnBarClick)
  })
}

// Typed readers: each resolves the value and coerces it leniently; a value that isn't an array
// gives an empty list, and a non-numeric entry reads as 0.

private fun textsOf(r: GenUiResolver, v: JsonElement?): List<String> = (r.resolve(v) as? JsonArray)?.map { it.asText() } ?: emptyList()

private fun numbersOf(r: GenUiResolver, v: JsonElement?): List<Double> = (r.resolve(v) as? JsonArray)?.map { it.asNumber() ?: 0.0 } ?: emptyList()

private fun colorsOf(r: GenUiResolver, v: JsonElement?): List<Color> = textsOf(r, v).mapIndexed { i, name -> chartColor(name, i) }

/**
 * Entries that aren't objects are dropped, so the result can be shorter than the array.
 */
private fun itemsOf(r: GenUiResolver, v: JsonElement?): List<JsonObject> = (r.resolve(v) as? JsonArray)?.mapNotNull { it as? JsonObject } ?: emptyList()

private fun seriesOf(r: GenUiResolver, v: JsonElement?): List<Pair<String, List<Double>>> = itemsOf(r, v).map { o ->
  r.text(o["name"]) to numbersOf(r, o["values"])
}

/** A small handler payload object from `key to value` pairs (JSON-primitive kinds). */
private fun payload(vararg fields: Pair<String, Any?>): JsonObject = JsonObject(
  fields.associate { (key, value) ->
    key to
      when (value) {
        // Booleans and other non-numbers become strings, so true is sent as "true".
        null -> JsonNull
        is Number -> JsonPrimitive(value)
        else -> JsonPrimitive(value.toString())
      }
  },
)
