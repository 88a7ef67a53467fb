package com.intellij.air.codeNotes.api.anchor

/** Lines on one side of an anchor, with statistics about them. */
private class SideBlock(
  val lines: List<String>,
  /** Whether the block extends to the edge of the file. */
  val reachesFileEdge: Boolean,
) {
  /**
   * Whitespace-only lines count as blank, so ["", "a", " "] gives 1 content line and
   * blankLinesToContentLine 1.
   */
  val contentLines: Int = lines.count { !it.isBlank() }

  /** The first non-blank line of [lines], or `null` if all are blank. */
  val innermostContentLine: String? = lines.firstOrNull { it.isNotBlank() }

  /** Number of blank lines before the innermost content line; 0 when there is none. */
  val blankLinesToContentLine: Int = lines.indexOfFirst { it.isNotBlank() }.coerceAtLeast(0)
}
