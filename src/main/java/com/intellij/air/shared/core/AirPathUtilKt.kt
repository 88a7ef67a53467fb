/*
 * Parses path strings and normalizes them to forward-slash form; strings that are not valid paths
 * are either returned unchanged or turned into null. Also builds short, distinct labels for paths
 * and cleans up agent thread titles.
 */
package com.intellij.air.shared.core

import java.nio.file.InvalidPathException
import java.nio.file.Path
import kotlin.io.path.exists
import kotlin.io.path.invariantSeparatorsPathString
import kotlin.text.Regex

fun parseAirPathOrNull(path: String): Path? {
  return try {
    Path.of(path)
  }
  catch (_: InvalidPathException) {
    null
  }
}

fun airWorkspaceSourceExists(path: String): Boolean {
  return parseAirPathOrNull(path)?.exists() == true
}

fun normalizeAirPath(path: String): String {
  return parseAirPathOrNull(path)?.invariantSeparatorsPathString ?: path
}

fun normalizeAirPathOrNull(path: String): String? {
  return parseAirPathOrNull(path)?.invariantSeparatorsPathString
}

/**
 * Finds the fewest trailing segments that tell every path apart. For example, /a/x/src and
 * /b/y/src become …/x/src and …/y/src. If no count works, such as for identical paths, the full
 * normalized paths are returned.
 */
internal fun <K> uniqueAirPathQualifiers(paths: Map<K, String>): Map<K, String> {
  val normalizedPaths = paths.mapValues { (_, path) -> normalizeAirPath(path) }
  val segmentsByKey = normalizedPaths.mapValues { (_, path) ->
    path.split("/").filter { it.isNotBlank() }
  }
  val maxSegmentCount = segmentsByKey.values.maxOfOrNull { it.size } ?: 0
  for (segmentCount in 1..maxSegmentCount) {
    val qualifiersByKey = segmentsByKey.mapValues { (_, segments) ->
      segments.takeLast(segmentCount).joinToString("/")
    }
    if (qualifiersByKey.values.distinct().size == qualifiersByKey.size) {
      return qualifiersByKey.mapValues { (_, qualifier) -> "…/$qualifier" }
    }
  }
  return normalizedPaths
}

fun normalizeAgentThreadProjectPath(path: String): String? {
  val trimmedPath = path.trim().takeIf { it.isNotEmpty() } ?: return null
  val normalizedPath = normalizeAirPathOrNull(trimmedPath) ?: return null
  // Trailing slashes are removed; a root path such as "/" becomes empty and is then restored to
  // "/".
  val withoutTrailingSeparators = normalizedPath.trimEnd('/')
  return withoutTrailingSeparators.ifEmpty { "/" }
}

/**
 * Turns each run of whitespace, line breaks included, into one space. A null title, or one left
 * empty after trimming, gives null.
 */
fun normalizeAgentThreadTitle(title: String?): String? {
  return title
    ?.replace('\n', ' ')
    ?.replace('\r', ' ')
    ?.replace(AGENT_THREAD_TITLE_WHITESPACE, " ")
    ?.trim()
    ?.takeIf { it.isNotEmpty() }
}

private val AGENT_THREAD_TITLE_WHITESPACE = Regex("""\s+""")
