package com.intellij.air.frontend.genui.swing

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.key
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.jetbrains.compose.swing.components.Slider
import org.jetbrains.compose.swing.components.layout.TabbedPaneScope
import org.jetbrains.compose.swing.modifier.SwingModifier

/** Wrapper component types that [walkDiffFiles] descends through. */
private val WRAPPER_TYPES: Set<String> = emptySet()

/** Header component types that [walkDiffFiles] descends through; a `Text` among them adds its text. */
private val HEADER_TYPES: Set<String> = emptySet()

@Composable
private fun Slider(min: Int, max: Int, value: Int, onChange: (Int) -> Unit) {
  // Clamping max up to min collapses an inverted range instead of failing: min 5, max 2, value 9
  // gives the range 5..5 and the value 5.
  Slider(value.coerceIn(min, max.coerceAtLeast(min)), onChange, min = min, max = max.coerceAtLeast(min))
}

/** Resolves the [component]'s [key] prop to text. */
internal fun nodeText(r: GenUiResolver, component: JsonObject, key: String): String = r.text(component[key])

/** Whether the [component] has a [key] prop. */
private fun nodeHas(component: JsonObject, key: String): Boolean = component[key] != null

/** Reads and writes the selected tab index. */
private fun selectedIndex(selected: MutableIntState): Int = selected.intValue

private fun setSelectedIndex(selected: MutableIntState, value: Int) { selected.intValue = value }

/** Resolves the [component]'s [key] prop to text. */
private fun diffText(r: GenUiResolver, component: JsonObject, key: String): String = r.text(component[key])

/**
 * Collects the diff blocks under [childId] into [diffs] and the text of wrapped `Text` components into
 * [texts]. Returns false on any child that is neither a diff nor a wrapper or header type, or when the
 * wrapper chain is deeper than 3.
 */
private fun walkDiffFiles(
  surface: GenUiSwingSurface, r: GenUiResolver, texts: MutableList<String>,
  diffs: MutableList<List<GenUiFileDiff>>, childId: String, depth: Int,
): Boolean {
  val component = surface.components[childId] ?: return false
  // A diff is accepted before the type and depth checks, so a diff block one level below the depth
  // limit is still collected.
  diffFilesOf(component, r)?.let { diffs.add(it); return true }
  val rawType = component["component"] as? JsonPrimitive
  val type = rawType?.content ?: return false
  // Wrappers count from the given depth, so starting at 0 allows wrapper levels 0 through 3.
  if (depth > 3) return false
  if (type !in WRAPPER_TYPES && type !in HEADER_TYPES) return false
  // Only a `Text` that passes the type check above adds its text.
  if (type == "Text") texts.add(r.text(component["text"]))
  for (grandchild in childIds(component)) {
    // One failing grandchild aborts the whole walk, but [diffs] and [texts] keep what was already
    // added.
    if (!walkDiffFiles(surface, r, texts, diffs, grandchild, depth = depth + 1)) return false
  }
  return true
}

/** The `row`, `key` and `item` payload for an event on the table row at [index]. */
private fun tableRowPayload(rows: List<JsonObject>, keyField: String, index: Int): Map<String, JsonElement> {
  // [index] must lie within [rows], or this throws.
  val row = rows[index]
  // A row without the key field still yields a `key` entry, set to JSON null.
  val key = row[keyField] ?: JsonNull
  return mapOf("row" to JsonPrimitive(index), "key" to key, "item" to row)
}

/** Unless [values] equal [selected], writes them to [path] (if any), then runs the [component]'s `onChange` action (if any). */
private fun choicePickerWrite(
  selected: List<String>, path: String?, component: JsonObject, renderer: GenUiSwingRenderer,
  surface: GenUiSwingSurface, r: GenUiResolver, id: String, scope: GenUiScope, values: List<String>,
) {
  // The list comparison is order-sensitive, so the same values in another order still count as a
  // change.
  if (values == selected) return
  val newValue: JsonElement = JsonArray(values.map { JsonPrimitive(it) })
  // The write comes before the action, so the `onChange` action sees the new value at [path].
  if (path != null) renderer.write(surface, r.pathTokens(path), newValue)
  component["onChange"]?.let { renderer.runAction(surface, id, it, scope, JsonObject(mapOf("value" to newValue))) }
}

/** Renders every surface of the [renderer] that has a `root` node. */
@Composable
private fun renderSurfaces(renderer: GenUiSwingRenderer, fillsWidth: Boolean) {
  for (surface in renderer.surfaces) {
    // Keyed by surface id so each surface keeps its own composition group.
    key(surface.id) {
      if (surface.components.containsKey("root")) {
        Node(renderer, surface, "root", GenUiScope.ROOT, fillsWidth)
      }
    }
  }
}

@Composable
private fun nodeChildren(renderer: GenUiSwingRenderer, surface: GenUiSwingSurface, component: JsonObject, scope: GenUiScope, fill: Boolean) {
  Children(renderer, surface, component["children"], scope, fillLast = fill)
}

@Composable
private fun rowChildren(renderer: GenUiSwingRenderer, surface: GenUiSwingSurface, component: JsonObject, scope: GenUiScope) {
  Children(renderer, surface, component["children"], scope, mergeDiffs = false, cell = GenUiCell.ROW)
}

@Composable
private fun rowChildrenAgain(renderer: GenUiSwingRenderer, surface: GenUiSwingSurface, component: JsonObject, scope: GenUiScope) {
  Children(renderer, surface, component["children"], scope, mergeDiffs = false, cell = GenUiCell.ROW)
}

@Composable
private fun plainChildren(renderer: GenUiSwingRenderer, surface: GenUiSwingSurface, component: JsonObject, scope: GenUiScope) {
  Children(renderer, surface, component["children"], scope)
}

@Composable
private fun gridChildren(renderer: GenUiSwingRenderer, surface: GenUiSwingSurface, component: JsonObject, scope: GenUiScope) {
  Children(renderer, surface, component["children"], scope, mergeDiffs = false, cell = GenUiCell.GRID)
}

private fun onSelectedChange(selected: MutableIntState, value: Int) {
  setSelectedIndex(selected, value)
}

@Composable
private fun tabContent(tab: JsonObject, renderer: GenUiSwingRenderer, surface: GenUiSwingSurface, scope: GenUiScope) {
  (tab["child"] as? JsonPrimitive)?.content?.let { Node(renderer, surface, it, scope) }
}

@Composable
private fun tabsContent(tabs: List<JsonObject>, r: GenUiResolver, renderer: GenUiSwingRenderer, surface: GenUiSwingSurface, scope: GenUiScope, tabbedPane: TabbedPaneScope) {
  tabs.forEachIndexed { index, tab ->
    key(index) {
      Stack(gap = 0, modifier = with(tabbedPane) { SwingModifier.tab(r.text(tab["title"])) }) {
        tabContent(tab, renderer, surface, scope)
      }
    }
  }
}
