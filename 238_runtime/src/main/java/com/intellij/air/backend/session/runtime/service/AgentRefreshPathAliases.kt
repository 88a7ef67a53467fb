/*
 * Maps each spelling of a path to the set of target paths it stands for, filling a map the caller
 * owns. addPathAliases accepts only paths whose separator-normalized form is a target, then
 * registers the path and the project directory through collectPathVariants. The variants are the
 * separator-normalized string, the normalized path and its real path, and the same two for the
 * resolved agent project directory when it differs.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.launch.resolveAgentProjectDirectory
import com.intellij.air.backend.session.working.tree.api.normalizeWorkspacePathSeparators
import com.intellij.air.backend.session.working.tree.api.parseNormalizedWorkspacePath
import com.intellij.air.backend.session.working.tree.api.resolveWorkspaceRealPath
import java.nio.file.Path
import kotlin.io.path.invariantSeparatorsPathString

/**
 * If [path] is one of [targetPaths], maps every spelling of [path] and of the non-blank [projectDirectory]
 * to the normalized target path.
 */
internal fun addPathAliases(
  result: LinkedHashMap<String, LinkedHashSet<String>>,
  targetPaths: Set<String>,
  path: String,
  projectDirectory: String?,
) {
  val normalizedPath = normalizeWorkspacePathSeparators(path)
  // A path whose normalization gives null or a non-target string adds nothing.
  if (normalizedPath !in targetPaths) {
    return
  }
  addPathAlias(result, targetPath = normalizedPath, aliasPath = normalizedPath)
  projectDirectory
    ?.takeIf { it.isNotBlank() }
    ?.let { addPathAlias(result, targetPath = normalizedPath, aliasPath = it) }
}

internal fun addPathAlias(result: LinkedHashMap<String, LinkedHashSet<String>>, targetPath: String, aliasPath: String) {
  for (variant in collectPathVariants(aliasPath)) {
    // A spelling shared by several targets collects all of them, and the set keeps each target
    // only once.
    result.getOrPut(variant) { linkedSetOf() }.add(targetPath)
  }
}

internal fun collectPathVariants(path: String): Set<String> {
  val result = linkedSetOf<String>()
  result.addStringVariant(path)
  // A path that cannot be parsed adds only its string spelling.
  val parsedPath = parseNormalizedWorkspacePath(path) ?: return result
  result.addPathVariants(parsedPath)
  result.addPathVariants(parsedPath.projectDirectoryVariant())
  return result
}

/** Returns the resolved agent project directory of [path], if it differs from the path itself. */
internal fun projectDirectoryPathVariant(path: String): String? {
  val parsedPath = parseNormalizedWorkspacePath(path) ?: return null
  return parsedPath.projectDirectoryVariant()?.invariantSeparatorsPathString
}

private fun Path.projectDirectoryVariant(): Path? {
  val normalizedPath = normalize()
  // Null when resolution leaves the path unchanged, so callers add no duplicate variant.
  return resolveAgentProjectDirectory(normalizedPath).takeIf { it != normalizedPath }
}

private fun MutableSet<String>.addStringVariant(value: String) {
  // Null or blank results are dropped.
  normalizeWorkspacePathSeparators(value)?.takeIf(String::isNotBlank)?.let(::add)
}

private fun MutableSet<String>.addPathVariants(value: Path?) {
  val normalizedPath = value?.normalize() ?: return
  addStringVariant(normalizedPath.invariantSeparatorsPathString)
  // When this gives null, only the lexical spelling is added.
  resolveWorkspaceRealPath(normalizedPath)
    ?.invariantSeparatorsPathString
    ?.let(::addStringVariant)
}
