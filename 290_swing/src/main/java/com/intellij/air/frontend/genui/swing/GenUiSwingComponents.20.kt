/*
 * Turns clicks and selections in generated-UI widgets into data-model writes and action runs. The
 * choice picker writes the chosen value or value list to its bound path, then emits a value-change
 * event with renderer.dataModel. The chart, bar-list and tracker handlers look up the clicked
 * element by index and pass its fields as a JSON payload to renderer.runAction, together with the
 * surface, id, action and scope.
 */
package com.intellij.air.frontend.genui.swing

import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.jetbrains.compose.swing.components.ComboBox
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.interaction.enabled

// Choice picker content: a combo box for a single choice, one check box per option otherwise.
@Composable
private fun choicePickerContent(
  component: JsonObject,
  r: GenUiResolver,
  multiple: Boolean,
  options: List<Pair<String, String>>,
  selected: List<String>,
  path: String?,
  renderer: GenUiSwingRenderer,
  surface: GenUiSwingSurface,
  id: String,
  scope: GenUiScope,
) {
  if (component["label"] != null) Label(r.text(component["label"]), "body")
  if (!multiple) {
    // The combo box lists labels, and its initial selection is the first option whose value is in
    // selected, or nothing. Without a bound path the picker is disabled.
    ComboBox(options.map { it.first }, options.firstOrNull { it.second in selected }?.first, { chosen ->
      val value = options.firstOrNull { it.first == chosen }?.second ?: chosen
      renderer.writePath(path, payload("value" to value))
      emitValueChange(renderer, surface, component, renderer.dataModel, value)
    }, SwingModifier.enabled(path != null))
  } else {
    options.forEach { (label, value) ->
      key(value) {
        CheckBox(label, value in selected, path != null) { checked ->
          val updated = if (checked) (selected + value).distinct() else selected.filterNot { it == value }
          renderer.writePath(path, payload("value" to updated))
          emitValueChange(renderer, surface, component, renderer.dataModel, updated)
        }
      }
    }
  }
}

private fun barChartBarClick(
  renderer: GenUiSwingRenderer,
  surface: GenUiSwingSurface,
  id: String,
  action: JsonElement?,
  scope: GenUiScope,
  bar: GenUiBarClick,
) {
  val payload = buildMap {
    put("label", JsonPrimitive(bar.label))
    put("value", JsonPrimitive(bar.value))
    // A series entry is added only when bar.series is non-null, so the payload holds two or three
    // keys.
    bar.series?.let { put("series", JsonPrimitive(it)) }
  }
  renderer.runAction(surface, id, action, scope, JsonObject(payload))
}

private fun pieChartSliceClick(
  data: GenUiSliceData,
  renderer: GenUiSwingRenderer,
  surface: GenUiSwingSurface,
  id: String,
  action: JsonElement?,
  scope: GenUiScope,
  index: Int,
) {
  // The index must lie within data.slices, or the lookup throws.
  val (label, value) = data.slices[index]
  renderer.runAction(surface, id, action, scope, payload("label" to label, "value" to value.toDouble()))
}

// Items with a link open it through the host listener; others run the bar list's action.
private fun barListItemClick(
  sorted: List<GenUiBarListItem>,
  renderer: GenUiSwingRenderer,
  action: JsonElement?,
  surface: GenUiSwingSurface,
  id: String,
  scope: GenUiScope,
  index: Int,
) {
  val item = sorted[index]
  // A link takes priority over the action. An item with no link and no action does nothing on
  // click.
  if (item.href != null) renderer.listener.functionCall("openUrl", buildJsonObject { put("url", item.href) }, renderer.dataModel)
  else if (action != null) renderer.runAction(surface, id, action, scope, payload("name" to item.name, "value" to item.value, "key" to item.key))
}

private fun trackerBlockClick(
  blocks: List<GenUiTrackerBlock>,
  renderer: GenUiSwingRenderer,
  surface: GenUiSwingSurface,
  id: String,
  action: JsonElement?,
  scope: GenUiScope,
  index: Int,
) {
  val block = blocks[index]
  // The clicked index is sent along with the block's own fields.
  renderer.runAction(surface, id, action, scope, payload("index" to index, "key" to block.key, "tooltip" to block.tooltip, "tone" to block.tone))
}
