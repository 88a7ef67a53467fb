/*
 * Turns a JSON component description into a Swing bar list: each data entry becomes an item, the
 * sorted items plus value format and unit form one data object, and a click handler is attached
 * only when clicking can lead somewhere.
 */
package com.intellij.air.frontend.genui.swing

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import kotlinx.serialization.json.JsonObject

// Bar list composable: reads its data items, sorts them by the requested order
// (descending by value unless "ascending" or "none" is given) and shows them in a swing component.
@Composable
private fun BarList(
  renderer: GenUiSwingRenderer,
  surface: GenUiSwingSurface,
  id: String,
  component: JsonObject,
  r: GenUiResolver,
  scope: GenUiScope,
) {
  val items = itemsOf(r, component["data"]).map { item ->
    val name = r.text(item["name"])
    // A missing value counts as 0.0, an empty key falls back to the name, and an empty href
    // becomes null so the item counts as having no link.
    GenUiBarListItem(
      name,
      r.number(item["value"]) ?: 0.0,
      r.text(item["key"]).ifEmpty { name },
      r.text(item["href"]).ifEmpty { null },
    )
  }
  val sorted = when (r.text(component["sortOrder"])) {
    "ascending" -> items.sortedBy { it.value }
    "none" -> items
    else -> items.sortedByDescending { it.value }
  }
  // With no items, a caption label is shown and the bar list is never built.
  if (sorted.isEmpty()) {
    Label("No data", "caption")
    return
  }
  val description = GenUiBarListData(
    sorted,
    r.text(component["valueFormat"]),
    r.text(component["unit"]),
  )
  val action = component["action"]
  // For example, with no action and every href empty, this is false and the handler stays null.
  val canHandleClick = action != null || sorted.any { it.href != null }
  val handleClick: ((Int) -> Unit)? =
    if (canHandleClick) {
      // Keyed on every captured input, so the same lambda is reused until one of them changes.
      remember(sorted, renderer, action, surface, id, scope) {
        { index: Int -> barListItemClick(sorted, renderer, action, surface, id, scope, index) }
      }
    } else {
      null
    }
  SwingComponent(
    factory = { GenUiBarList() },
    update = {
      set(description, GenUiBarList::setBarListData)
      set(handleClick) { onItemClick = it }
    },
  )
}
