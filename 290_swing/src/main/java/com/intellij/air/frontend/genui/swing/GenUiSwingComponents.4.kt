package com.intellij.air.frontend.genui.swing

import androidx.compose.runtime.Composable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

@Composable
private fun DiffFiles(renderer: GenUiSwingRenderer, files: List<GenUiFileDiff>) =
  SwingComponent(
    factory = { GenUiDiffPanel(renderer.disposable, onChange = renderer.listener::onChange, onDone = renderer.listener::onDone) },
    update = { set(files) { this.files = it } },
  )

/**
 * Finds the file diff(s) a component shows, with no rendering.
 */
private fun diffFilesOf(surface: GenUiSwingSurface, id: String, scope: GenUiScope): List<GenUiFileDiff>? {
  val component = surface.components[id] ?: return null
  val r = GenUiResolver(surface.dataModel, scope, surface.protocol)
  diffFilesOf(component, r)?.let { return it }
  val type = (component["component"] as? JsonPrimitive)?.content
  if (type !in WRAPPER_TYPES) return null
  // A diff inside wrapper components: only an unambiguous single diff is
  // returned, anything mixed gives null.
  val diffs = mutableListOf<List<GenUiFileDiff>>()
  val texts = mutableListOf<String>()
  // The walk must accept every child and yield exactly one diff list; any rejected child, or zero
  // or several diffs, gives null.
  if (!childIds(component).all { diffFilesOfWalk(surface, r, texts, diffs, it, 1) } || diffs.size != 1) {
    return null
  }
  val files = diffs.single()
  // Several files are returned unchanged, with no header lookup.
  if (files.size != 1) return files
  // A single wrapped diff takes a longer file path from the wrapper's header
  // texts: any such path when it is unnamed, otherwise one ending in its file name.
  val file = files.single()
  val name = file.path.substringAfterLast('/')
  // Only texts longer than the current path qualify, so a path is never replaced by a shorter one.
  val header = texts.map { it.trim() }.filter { FILE_NAME.matches(it) && it.length > file.path.length }
  // The first matching header wins; e.g. path "b/Foo.kt" and header "src/b/Foo.kt" ends with
  // "/Foo.kt", so it replaces the path.
  val path = header.firstOrNull { file.path == "diff" || it.endsWith("/$name") }
  return listOf(if (path != null) file.copy(path = path) else file)
}

private fun diffFilesOf(component: JsonObject, r: GenUiResolver): List<GenUiFileDiff>? =
  when ((component["component"] as? JsonPrimitive)?.content) {
    "CodeBlock" -> {
      // an unnamed diff takes the title as its path when the title looks like a file name
      val title = diffFilesOfS(r, component, "title")
      val files = diffOfCodeBlock(diffFilesOfS(r, component, "language"), diffFilesOfS(r, component, "code"))
        .map { if (it.path == "diff" && FILE_NAME.matches(title)) it.copy(path = title) else it }
      files.takeIf { it.isNotEmpty() }
    }
    "DiffView" -> {
      val raw = component["diff"]
      // The presence of the "diff" key picks unified parsing.
      if (raw != null) {
        parseUnifiedDiff(diffFilesOfS(r, component, "diff"))
      }
      else {
        listOf(GenUiFileDiff(diffFilesOfS(r, component, "path").ifEmpty { "file" }, diffFilesOfS(r, component, "before"), diffFilesOfS(r, component, "after")))
      }
    }
    else -> null
  }

/**
 * Concatenates the file diffs of all parts — only when EVERY part is a
 * file diff, otherwise null.
 */
private fun mergedDiffFiles(parts: List<Triple<String?, GenUiScope, String>>, surface: GenUiSwingSurface): List<GenUiFileDiff>? {
  val all = mutableListOf<GenUiFileDiff>()
  for ((id, scope, label) in parts) {
    // A null id or a part that is not a diff aborts the whole merge.
    val files = id?.let { diffFilesOf(surface, it, scope) } ?: return null
    // An unnamed diff takes its name from the part's label, cut before a
    // double space or " (".
    val name = label.trim().substringBefore("  ").substringBefore(" (").trim()
    all.addAll(files.map { if (it.path == "diff" && name.isNotEmpty()) it.copy(path = name) else it })
  }
  return all.takeIf { it.isNotEmpty() }
}
