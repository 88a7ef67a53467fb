/*
 * Renders a list of child components in Compose for Swing. The children are either a literal array
 * of ids or a data-bound template, and both are resolved into id and scope pairs that are emitted
 * in order. Runs of consecutive diff children are merged into one diff view. Each other child is
 * optionally wrapped in a row or grid cell node.
 */
package com.intellij.air.frontend.genui.swing

import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.jetbrains.compose.swing.node.SwingNode

@Composable
private fun Children(renderer: GenUiSwingRenderer, surface: GenUiSwingSurface, children: JsonElement?, scope: GenUiScope, mergeDiffs: Boolean = true, fillLast: Boolean = false, cell: GenUiCell = GenUiCell.NONE) {
  // An array gives each primitive id with the caller's scope. An object with "path" and
  // "componentId" repeats that component once per element of the array at path, each with its
  // index appended to the path tokens (three elements give 0, 1, 2). Anything else renders no
  // children.
  val nodes: List<Pair<String, GenUiScope>> = when (children) {
    is JsonArray -> children.mapNotNull { (it as? JsonPrimitive)?.content?.let { id -> id to scope } }
    is JsonObject -> {
      val path = (children["path"] as? JsonPrimitive)?.content
      val componentId = (children["componentId"] as? JsonPrimitive)?.content
      if (path != null && componentId != null) {
        val tokens = GenUiResolver(renderer.modelOf(surface), scope, surface.protocol).pathTokens(path)
        ((at(renderer.modelOf(surface), tokens) as? JsonArray)?.indices ?: emptyList())
          .map { i -> componentId to GenUiScope(tokens + i.toString(), i) }
      }
      else emptyList()
    }
    else -> emptyList()
  }
  // Template children are equal in content but distinct per scope: key them by index.
  val templated = children is JsonObject
  var i = 0
  while (i < nodes.size) {
    var j = i
    // Runs of two or more diff components are shown as one merged diff.
    if (mergeDiffs) while (j < nodes.size && diffFilesOf(surface, nodes[j].first, nodes[j].second) != null) j++
    if (j - i >= 2) {
      val run = nodes.subList(i, j)
      val files = mergedDiffFiles(run.map { (id, s) -> Triple(id, s, "") }, surface)
      key(if (templated) "diffs:$i" else "diffs:${run.first().first}") {
        if (files != null) DiffFiles(renderer, files)
      }
      i = j
      continue
    }
    val (id, s) = nodes[i]
    // Only the final child is told to fill, and only when fillLast is set.
    val isLast = fillLast && i == nodes.lastIndex
    key(if (templated) i else id) {
      when (cell) {
        GenUiCell.ROW -> {
          val resolver = GenUiResolver(renderer.modelOf(surface), s, surface.protocol)
          // A component with no weight gets a weight of 0.0.
          val weight = resolver.number((surface.components[id] as JsonObject?)?.get("weight")) ?: 0.0
          SwingNode(factory = { RowCell() }, update = { set(weight) {} }) { Node(renderer, surface, id, s, isLast) }
        }
        GenUiCell.GRID -> SwingNode(factory = { GridCell() }, update = {}) { Node(renderer, surface, id, s, isLast) }
        GenUiCell.NONE -> Node(renderer, surface, id, s, isLast)
      }
    }
    i++
  }
}
