package com.intellij.air.frontend.session.toolwindow.codeflight

/**
 * A file's on-map identity: where it stands and the source it carries around. [charAt] lets a
 * renderer read the actual text (gutter numbers included), one header per wall.
 */
class CodeFlightBuilding(
  @JvmField val source: CodeFlightSource,
  @JvmField val minX: Float,
  @JvmField val minZ: Float,
  @JvmField val size: Float,
  @JvmField val height: Float,
  @JvmField val columns: Int,
  @JvmField val gutter: Int,
  @JvmField val linesPerWall: Int,
  @JvmField val headers: List<ByteArray>,
) {
  val maxX: Float get() = minX + size
  val maxZ: Float get() = minZ + size

  /** This building’s z centre. */
  val centerZ: Float get() = minZ + size / 2
  val centerX: Float get() = minX + size / 2

  /** The source line shown on `wall` at `row` (the body starts two rows below the header), or -1. */
  fun lineAt(wall: Int, row: Int): Int {
    val inBody = row - 2
    if (inBody !in 0 until linesPerWall) return -1
    val line = wall * linesPerWall + inBody
    return if (line < source.lineCount) line else -1
  }

  fun charAt(wall: Int, row: Int, column: Int): Int {
    if (row == 0) {
      val header = headers[wall]
      return if (column < header.size) header[column].toInt() else ' '.code
    }
    val line = lineAt(wall, row)
    if (line < 0) return ' '.code
    // Line numbers are 1-based; the last argument shrinks as the column grows.
    if (column < gutter) return lineNumberChar(line + 1, gutter - 2 - column)
    val lineStart = source.lineStarts[line]
    val sourceColumn = column - gutter
    // lineStarts needs one entry past the last line to bound it. Columns past the line's end are
    // spaces.
    return if (sourceColumn < source.lineStarts[line + 1] - lineStart) source.text[lineStart + sourceColumn].toInt()
    else ' '.code
  }
}
