package com.intellij.air.frontend.session.toolwindow.codeflight

import kotlin.jvm.JvmField

class CodeFlightSource(
  @JvmField val path: String,
  @JvmField val relativePath: String,
  @JvmField val kind: CodeFlightFileKind,
  @JvmField val text: ByteArray,
  /** Offsets where each line starts in [text]; the last entry is [text].size. */
  @JvmField val lineStarts: IntArray,
  @JvmField val widestLine: Int,
  /** The file name as glyph bytes. */
  @JvmField val name: ByteArray,
) {
  /**
   * Empty text gives lineStarts [0], so 0 lines.
   */
  val lineCount: Int
    get() = lineStarts.size - 1
}
