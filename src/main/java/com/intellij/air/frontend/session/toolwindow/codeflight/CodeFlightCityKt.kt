package com.intellij.air.frontend.session.toolwindow.codeflight

// ---------------------------------------------------------------------------
// Proportions, in world meters: a code column is half a meter wide.
// ---------------------------------------------------------------------------

/** Width of one code column in meters. */
internal const val CODE_FLIGHT_CHAR_WIDTH = 0.5f

/** Facade rows above the code: the title, then the filename the walls carry too. */
internal const val CODE_FLIGHT_HEADER_ROWS = 2

/** Side wall margin. */
internal const val CODE_FLIGHT_WALL_MARGIN = 1f

/** Walls per building. */
internal const val CODE_FLIGHT_WALLS = 4

/** Side length of one lot's footprint; it must cover the widest building. */
internal const val CODE_FLIGHT_LOT_SIZE = 60f

/** Lots per side of one block. */
internal const val CODE_FLIGHT_BLOCK_LOTS = 4

/** Street width between two neighbors. */
internal const val CODE_FLIGHT_AVENUE_WIDTH = 40f

/** Side length of one block's lots. */
private const val BLOCK_SIDE = CODE_FLIGHT_BLOCK_LOTS * CODE_FLIGHT_LOT_SIZE

/** Pitch of the block grid: one block side plus an avenue. */
internal const val CODE_FLIGHT_GRID_PITCH = CODE_FLIGHT_BLOCK_LOTS * CODE_FLIGHT_LOT_SIZE + CODE_FLIGHT_AVENUE_WIDTH

/** The space glyph. */
private const val SPACE = 32

/** Powers of ten for [lineNumberChar]. */
private val POWERS_OF_TEN = intArrayOf(1, 10, 100, 1000, 10_000)

/** The digit of [number] at decimal [place], or a space where the number has no digit. */
internal fun lineNumberChar(number: Int, place: Int): Int {
  if (place < 0) return SPACE

  val power = POWERS_OF_TEN[place]
  // Leading places stay blank: 472 at place 1 gives '7', at place 3 a space. 0 gives a space even
  // at place 0. Places above 4 throw.
  return if (number < power) SPACE else '0'.code + (number / power) % 10
}
