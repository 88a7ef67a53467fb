package com.intellij.air.frontend.genui.swing

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import kotlinx.serialization.json.JsonObject

// Tracker and CategoryBar composables, which read JSON component data and build their Swing nodes.
//
// Members used here, declared elsewhere:
//   @Composable fun Label(text: String, variant: String, tone: String?, bold: Boolean, mono: Boolean, markdown: Boolean)
//   fun textsOf(r: GenUiResolver, value: JsonElement?): List<String>
//   fun numbersOf(r: GenUiResolver, value: JsonElement?): List<Double>
//   fun colorsOf(r: GenUiResolver, value: JsonElement?): List<Color>
//   fun itemsOf(r: GenUiResolver, value: JsonElement?): List<JsonObject>
//   fun trackerBlockClick(blocks: List<GenUiTrackerBlock>, renderer: GenUiSwingRenderer, surface: GenUiSwingSurface, id: String, action: JsonElement, scope: GenUiScope, index: Int)

@Composable
private fun Tracker(
  renderer: GenUiSwingRenderer,
  surface: GenUiSwingSurface,
  id: String,
  component: JsonObject,
  r: GenUiResolver,
  scope: GenUiScope,
) {
  // Block order follows the data list, so the click index refers to these positions.
  val blocks = itemsOf(r, component["data"]).map {
    GenUiTrackerBlock(r.text(it["tone"]), r.text(it["tooltip"]), r.text(it["key"]))
  }
  val action = component["action"]
  // Blocks are clickable only when the component declares an action.
  val onClick = action?.let { act ->
    remember(blocks, renderer, surface, id, act, scope) {
      { index: Int -> trackerBlockClick(blocks, renderer, surface, id, act, scope, index) }
    }
  }
  // This is remembered without keys, so every recomposition passes SwingComponent the same factory
  // lambda.
  val factory = remember { { GenUiTracker() } }
  SwingComponent(factory = factory, update = {
    set(blocks) { this.blocks = it }
    set(onClick) { this.onClick = it }
  })
}

// Categorical bar strip with optional labels and marker. Empty data shows the "No data" caption.
@Composable
private fun CategoryBar(component: JsonObject, r: GenUiResolver) {
  // The marker is kept only when "marker" resolves to an object with a numeric "value". Any other
  // value leaves the marker null, but the tooltip is not required.
  val marker = (r.resolve(component["marker"]) as? JsonObject)?.let { o -> o["value"].asNumber()?.let { it.toDouble() to o["tooltip"].asText() } }
  val data = GenUiCategoryData(
    values = numbersOf(r, component["values"]),
    labels = textsOf(r, component["labels"]),
    colors = colorsOf(r, component["colors"]),
    marker = marker,
    showLabels = r.bool(component["showLabels"], true),
  )
  // Only empty values trigger the caption. Labels or colors without values still show it, and no
  // bar component is built.
  if (data.values.isEmpty()) { Label("No data", variant = "caption"); return }
  val factory = remember { { GenUiCategoryBar() } }
  SwingComponent(factory = factory, update = { set(data) { this.data = it } })
}
