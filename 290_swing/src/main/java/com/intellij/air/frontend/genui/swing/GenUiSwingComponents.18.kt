package com.intellij.air.frontend.genui.swing

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import com.intellij.openapi.Disposable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.jetbrains.compose.swing.components.text.TextField

// Content of the slider, text field and diff branches of Node, the split pane factory and
// disposal effect of Pane, and the rows of Steps.
@Composable
private fun NodeSlider(r: GenUiResolver, component: JsonObject, path: String?, renderer: GenUiSwingRenderer, surface: GenUiSwingSurface) {
  if (nodeHas(component, "label")) {
    Label(nodeString(r, component, "label"), variant = "body")
  }
  // toInt truncates fractions, so 2.7 becomes 2.
  val min = r.number(component["min"])?.toInt() ?: 0
  val max = r.number(component["max"])?.toInt() ?: 100
  val value = r.number(component["value"])?.toInt() ?: 0
  // Keyed on path, renderer, surface and r, so the same callback is kept across recompositions
  // until one of them changes. Nothing is written when path is null.
  val onChange = remember(path, renderer, surface, r) {
    { v: Int -> if (path != null) renderer.write(surface, r.pathTokens(path), JsonPrimitive(v)) }
  }
  Slider(min, max, value, onChange)
}

@Composable
private fun NodeTextField(r: GenUiResolver, component: JsonObject, path: String?, renderer: GenUiSwingRenderer, surface: GenUiSwingSurface, format: String) {
  if (nodeHas(component, "label")) {
    Label(nodeString(r, component, "label"), variant = "body")
  }
  val value = nodeString(r, component, "value")
  val onValueChange = remember(path, renderer, surface, r) {
    { v: String -> if (path != null) renderer.write(surface, r.pathTokens(path), JsonPrimitive(v.trim())) }
  }
  // Editable only when the field is bound to a data path.
  TextField(value, onValueChange, enabled = path != null)
  Label(format, variant = "caption")
}

@Composable
private fun NodeDiff(files: List<GenUiFileDiff>, renderer: GenUiSwingRenderer, component: JsonObject, r: GenUiResolver) {
  if (nodeHas(component, "title")) {
    Label(nodeString(r, component, "title"), variant = "h4")
  }
  if (files.isEmpty()) {
    val empty = nodeString(r, component, "emptyText")
    // A blank emptyText falls back to the bundled message.
    Label(empty.ifEmpty { GenUiSwingBundle.message("genui.swing.changes.empty") }, variant = "caption")
  }
  else {
    DiffFiles(renderer, files)
  }
}

/** Disposes the split pane's disposable when the effect leaves the composition. */
private fun DisposableEffectScope.paneOnDispose(disposable: Disposable): DisposableEffectResult =
  onDispose { disposable.dispose() }

/**
 * Creates the split pane for a pane node; its content renders the node from the surface with the given id, if present.
 */
private fun paneSplit(disposable: Disposable, renderer: GenUiSwingRenderer, surfaceId: String, id: String, scope: GenUiScope): SplitPane {
  // The lookup runs on every call, so the flag follows the current surface list. It is false when
  // no surface has this id.
  val filling = {
    renderer.surfaces.firstOrNull { it.id == surfaceId }?.let { fillsAt(it, id) } ?: false
  }
  return SplitPane(disposable, filling) {
    renderer.surfaces.firstOrNull { it.id == surfaceId }?.let {
      Node(renderer, it, id, scope, filling())
    }
  }
}

@Composable
private fun stepRows(steps: List<Triple<String, String, String>>) {
  steps.forEachIndexed { i, (title, description, status) ->
    key(i) {
      // Any other status, including an empty one, gets the open circle.
      val mark = when (status) {
        "done" -> "✓"
        "current" -> "●"
        "failed" -> "✕"
        "skipped" -> "–"
        else -> "○"
      }
      Stack(0) {
        Label("$mark  $title", variant = "body", tone = status, bold = status == "current")
        if (description.isNotEmpty()) {
          Label("     $description", variant = "caption")
        }
      }
    }
  }
}
