/*
 * Renders several GenUi component kinds as Swing composables from a JSON description: sections, a
 * captioned image, titled diffs, a text input and a check box. Attributes are read through the
 * GenUiResolver and the nodeString and nodeHas helpers. Editable controls send each change to
 * renderer.write under the resolver's path tokens for their bound path. With a null path a control
 * is disabled and never writes.
 */
package com.intellij.air.frontend.genui.swing

import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.jetbrains.compose.swing.components.text.TextArea
import org.jetbrains.compose.swing.components.text.TextField

// Sections: two or more sections are first offered to mergedDiffFiles as one diff view,
// otherwise each section is shown as a titled child node.
@Composable
private fun nodeSections(component: JsonObject, surface: GenUiSwingSurface, renderer: GenUiSwingRenderer, scope: GenUiScope, r: GenUiResolver) {
  // Entries that are not objects are dropped; a missing or non-array "sections" gives an empty
  // list, so nothing is drawn.
  val sections = (component["sections"] as? JsonArray)?.filterIsInstance<JsonObject>().orEmpty()
  val merged = if (sections.size >= 2) {
    // Each section becomes (child id or null, the shared scope, resolved title); a null result
    // from mergedDiffFiles falls back to the per-section layout.
    mergedDiffFiles(sections.map { Triple((it["child"] as? JsonPrimitive)?.content, scope, r.text(it["title"])) }, surface)
  } else null
  if (merged != null) {
    DiffFiles(renderer, merged)
  } else {
    sections.forEachIndexed { index, s ->
      key(index) {
        Label(r.text(s["title"]), "h5")
        (s["child"] as? JsonPrimitive)?.content?.let {
          Node(renderer, surface, it, scope)
        }
      }
    }
  }
}

@Composable
private fun nodeCaptioned(caption: String, r: GenUiResolver, component: JsonObject) {
  SwingComponent(factory = { ImagePane() }, update = { set(nodeString(r, component, "src")) { source = it } })
  // An empty caption draws no label beneath the image.
  if (caption.isNotEmpty()) {
    Label(caption, "caption")
  }
}

// The title is only shown when no file in the diff already carries it as its path.
@Composable
private fun nodeTitledDiffs(title: String, files: List<GenUiFileDiff>, renderer: GenUiSwingRenderer) {
  // For example, title "a.kt" with a file whose path is "a.kt" shows no label.
  if (title.isNotEmpty() && files.none { it.path == title }) {
    Label(title, "caption")
  }
  DiffFiles(renderer, files)
}

@Composable
private fun nodeTextInput(path: String?, numeric: Boolean, renderer: GenUiSwingRenderer, surface: GenUiSwingSurface, component: JsonObject, r: GenUiResolver) {
  // Writes the edited text back to the bound path; numeric fields store a number when the text parses as one.
  fun write(text: String) {
    if (path == null) return
    // For example, " 42 " stores the number 42.0, while "4x" is kept as the string "4x".
    val number = if (numeric) text.trim().toDoubleOrNull() else null
    val value = if (number != null) JsonPrimitive(number) else JsonPrimitive(text)
    renderer.write(surface, r.pathTokens(path), value)
  }
  if (nodeHas(component, "label")) {
    Label(nodeString(r, component, "label"), "body")
  }
  if (nodeString(r, component, "variant") == "longText") {
    // Rows default to 3 when "rows" is missing or not a number; a fractional value is truncated by
    // toInt.
    TextArea(text = nodeString(r, component, "value"), onTextChange = ::write, rows = r.number(component["rows"])?.toInt() ?: 3, enabled = path != null, lineWrap = true, wrapStyleWord = true)
  } else {
    TextField(text = nodeString(r, component, "value"), onTextChange = ::write, enabled = path != null)
  }
  if (nodeHas(component, "description")) {
    Label(nodeString(r, component, "description"), "caption")
  }
}

@Composable
private fun nodeCheckBox(r: GenUiResolver, component: JsonObject, path: String?, renderer: GenUiSwingRenderer, surface: GenUiSwingSurface) {
  // Unchecked by default; the box is disabled when "disabled" is true or no path is bound.
  CheckBox(text = nodeString(r, component, "label"), checked = r.bool(component["value"], false), enabled = path != null && !r.bool(component["disabled"], false)) { checked ->
    path?.let { renderer.write(surface, r.pathTokens(it), JsonPrimitive(checked)) }
  }
  if (nodeHas(component, "description")) {
    Label(nodeString(r, component, "description"), "caption")
  }
}
