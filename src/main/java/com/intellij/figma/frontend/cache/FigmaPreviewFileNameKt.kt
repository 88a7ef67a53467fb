@file:JvmName("FigmaPreviewFileNameKt")

package com.intellij.figma.frontend.cache

/**
 * Composes the file name for a Figma node preview
 */
fun buildFigmaPreviewFileName(fileName: String?, nodeName: String?, nodeId: String, timestamp: String): String {
  val file = toFileNameSegment(fileName, MAX_FILE_SEGMENT_LENGTH, "untitled")
  val node = toFileNameSegment(nodeName, MAX_NODE_SEGMENT_LENGTH, "node")
  // The ID is never truncated, but its non-alphanumeric characters still collapse, so "12:34"
  // becomes "12-34".
  val id = toFileNameSegment(nodeId, Int.MAX_VALUE, "id")
  return "figma-$file-$node-$id-$timestamp"
}

private const val MAX_FILE_SEGMENT_LENGTH = 30
private const val MAX_NODE_SEGMENT_LENGTH = 20

/**
 * Keeps letters and digits in lower case and collapses every run of other characters into a single dash,
 * stopping once [maxLength] is reached. Never returns an empty value; falls back to [fallback].
 */
private fun toFileNameSegment(raw: String?, maxLength: Int, fallback: String): String {
  val builder = StringBuilder()
  var pendingSeparator = false
  for (ch in raw.orEmpty()) {
    if (ch.isLetterOrDigit()) {
      // Separators are added only between kept characters, so " Hello, World! " becomes
      // "hello-world".
      if (pendingSeparator && builder.isNotEmpty()) builder.append('-')
      pendingSeparator = false
      builder.append(ch.lowercaseChar())
      if (builder.length >= maxLength) break
    }
    else {
      pendingSeparator = true
    }
  }
  // Null, empty, or punctuation-only input yields the fallback.
  return builder.toString().ifEmpty { fallback }
}
