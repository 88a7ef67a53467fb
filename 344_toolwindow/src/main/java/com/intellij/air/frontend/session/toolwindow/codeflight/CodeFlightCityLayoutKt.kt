package com.intellij.air.frontend.session.toolwindow.codeflight

import kotlin.math.ceil
import kotlin.math.sqrt

/** Lots per block. */
internal const val CODE_FLIGHT_BLOCK_SIZE = CODE_FLIGHT_BLOCK_LOTS * CODE_FLIGHT_BLOCK_LOTS

/** The narrowest wall in code columns. */
private const val MIN_COLUMNS = 24

/** Code rows a wall shows at least, unless the file is shorter. */
private const val FIRST_WALL_LINES = 24

/** Digits the narrowest line-number gutter is sized for. */
private const val MIN_LINE_DIGITS = 2

/**
 * Lays out [sources] into a city.
 *
 * Files go per directory, in path order. A directory starts a new block when it
 * holds the editor's file or would not fit into what is left of the current
 * block; a directory larger than a block spills over into the next ones. The
 * file the editor shows comes first in its directory.
 */
fun layOutCodeFlightCity(sources: List<CodeFlightSource>, editorPath: String?): CodeFlightCity {
  // Sorting first keeps files and directories in path order, since groupBy keeps first-seen order;
  // top-level files share the "" key.
  val directories = sources.sortedBy { it.relativePath }.groupBy { source -> source.relativePath.substringBeforeLast('/', "") }
  var currentBlock = 0
  var lotsUsed = 0
  val placements = ArrayList<CodeFlightPlacement>(sources.size)
  directories.values.forEach { directory ->
    val ordered = directory.sortedByDescending { it.path == editorPath }
    // The stable sort moved the editor's file to the front, so only the first file can be it.
    val holdsEditor = ordered.first().path == editorPath
    // With lotsUsed == 0 nothing moves, so the first directory stays in block 0 even when it holds
    // the editor's file.
    val startsOnNewBlock = lotsUsed > 0 && (holdsEditor || lotsUsed + ordered.size > CODE_FLIGHT_BLOCK_SIZE)
    if (startsOnNewBlock) {
      currentBlock++
      lotsUsed = 0
    }
    ordered.forEach { source ->
      if (lotsUsed == CODE_FLIGHT_BLOCK_SIZE) {
        // A directory larger than a block spills into the next ones here.
        currentBlock++
        lotsUsed = 0
      }
      placements.add(CodeFlightPlacement(source, currentBlock, lotsUsed++))
    }
  }
  // Example: 5 blocks give blocksX = 3 and blocksZ = 2, a near-square grid; no sources give a 0 ×
  // 0 grid.
  val blockCount = if (placements.isEmpty()) 0 else currentBlock + 1
  val blocksX = ceil(sqrt(blockCount.toDouble())).toInt()
  val blocksZ = if (blocksX == 0) 0 else (blockCount + blocksX - 1) / blocksX
  val grid = CodeFlightGrid(blocksX, blocksZ)
  val buildings = placements.map { placement -> building(placement, grid) }
  return CodeFlightCity(buildings = buildings, grid = grid, editorBuilding = buildings.firstOrNull { it.source.path == editorPath })
}

/** One building at the world position [placement] puts it. */
private fun building(placement: CodeFlightPlacement, grid: CodeFlightGrid): CodeFlightBuilding {
  val source = placement.source
  // Whatever the file, walls are 24 to 100 columns wide.
  val columns = source.widestLine.coerceIn(MIN_COLUMNS, 100)
  // The line-number digits plus one separating column.
  val gutterDigits = maxOf(MIN_LINE_DIGITS, source.lineCount.toString().length) + 1
  // Half a meter per column. Even 100 columns and a ten-digit line count give 55.5 + 2 = 57.5 m,
  // still inside the 60 m lot.
  val text = 0.5f * (gutterDigits + columns)
  val size = CODE_FLIGHT_WALL_MARGIN + text + CODE_FLIGHT_WALL_MARGIN
  // At least 24 rows, or the whole file if shorter, and more when four walls would not hold it.
  // 300 lines give 75; 50 lines give 24 over three walls; an empty file gives 1.
  val linesPerWall = maxOf(1, maxOf(minOf(source.lineCount, FIRST_WALL_LINES), ceilDiv(source.lineCount, CODE_FLIGHT_WALLS)))

  // Block b sits at column b % blocksX and row b / blocksX; lot l at column l % 4 and row l / 4 in
  // it. The building is centered on its lot.
  return CodeFlightBuilding(source = source,
                            originX = grid.lotStart(placement.block % grid.blocksX * CODE_FLIGHT_BLOCK_LOTS + placement.lot % CODE_FLIGHT_BLOCK_LOTS)
                                      + (CODE_FLIGHT_LOT_SIZE - size) / 2f,
                            originZ = grid.lotStart(placement.block / grid.blocksX * CODE_FLIGHT_BLOCK_LOTS + placement.lot / CODE_FLIGHT_BLOCK_LOTS)
                                      + (CODE_FLIGHT_LOT_SIZE - size) / 2f,
                            size = size,
                            topY = (CODE_FLIGHT_HEADER_ROWS + linesPerWall).toFloat(),
                            columns = columns,
                            numberDigits = gutterDigits,
                            linesPerWall = linesPerWall,
                            header = headers(source, linesPerWall))
}

/** The four walls' titles: the filename, numbered by wall when the file spans several. */
private fun headers(source: CodeFlightSource, linesPerWall: Int): List<ByteArray> {
  val wallCount = maxOf(1, ceilDiv(source.lineCount, linesPerWall))
  val title = source.relativePath.substringAfterLast('/')

  // With 3 walls the titles read "A.kt  1/3" to "A.kt  3/3", and the fourth wall is plain "A.kt".
  return List(CODE_FLIGHT_WALLS) { wall -> if (wallCount == 1 || wall >= wallCount) title else "$title  ${wall + 1}/$wallCount" }.map { it.codeFlightBytes() }
}

/**
 * Rounds up only for a non-negative value and a positive divisor.
 */
private fun ceilDiv(value: Int, divisor: Int): Int = (value + divisor - 1) / divisor
