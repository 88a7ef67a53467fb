package com.intellij.air.frontend.session.toolwindow.codeflight

import kotlin.jvm.JvmField

/**
 * The district grid: [blocksX] by [blocksZ] blocks of four lots each way.
 * Lots start 60 units apart inside a block and blocks 280 apart, which
 * leaves a 40 unit avenue between the last lot of a block and the next block.
 */
class CodeFlightGrid(
  @JvmField val blocksX: Int,
  @JvmField val blocksZ: Int,
) {
  val lotsX: Int get() = blocksX * 4

  val lotsZ: Int get() = blocksZ * 4

  fun avenueX(index: Int): Float = avenue(index)

  fun avenueZ(index: Int): Float = avenue(index)

  /** Where [lot] starts along its axis. */
  fun lotStart(lot: Int): Float =
    (lot / 4) * 280f + (lot % 4) * 60f

  /** The lot containing [coordinate] along an axis with [lots] lots, or -1 under an avenue. */
  fun lotAt(coordinate: Float, lots: Int): Int {
    if (coordinate < 0f) return -1

    // For example, a coordinate of 650 falls in block 2 at offset 90, which is lot 9.
    val block = (coordinate / 280f).toInt()
    val offset = coordinate - block * 280f

    // Offsets from 240 up to 280 lie on the avenue after the block's fourth lot.
    if (offset >= 240f) return -1

    val lot = block * 4 + (offset / 60f).toInt()

    // A coordinate past the last lot counts as off the grid.
    return if (lot < lots) lot else -1
  }

  /** The middle of the avenue in front of block [index]. */
  private fun avenue(index: Int): Float =
    index * 280f - 20f
}
