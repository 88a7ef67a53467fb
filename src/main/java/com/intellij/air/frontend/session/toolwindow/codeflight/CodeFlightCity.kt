package com.intellij.air.frontend.session.toolwindow.codeflight

/**
 * [buildings] as neighborhoods on [grid].
 */
class CodeFlightCity internal constructor(@JvmField val buildings: List<CodeFlightBuilding>, @JvmField val grid: CodeFlightGrid, @JvmField val editorBuilding: CodeFlightBuilding?) {
  /** The building on each lot, row by row along Z; `null` for an empty lot. */
  private val lots = arrayOfNulls<CodeFlightBuilding>(grid.lotsX * grid.lotsZ).also { lots ->
    buildings.forEach { building ->
      val lotX = grid.lotAt(building.centerX, grid.lotsX)
      val lotZ = grid.lotAt(building.centerZ, grid.lotsZ)
      // lotAt gives a negative index for a point on no lot, so layout must put each building's
      // center inside its lot.
      check(lotX >= 0 && lotZ >= 0) { "The building of ${building.source.relativePath} stands outside the lots" }
      // Lots are stored row by row, X fastest; a second building on the same lot would replace the
      // first.
      lots[lotX + lotZ * grid.lotsX] = building
    }
  }

  /** Height of the tallest building, or `0` for an empty city. */
  val tallest: Float = buildings.maxOfOrNull { it.height } ?: 0f

  /** The building standing on the lot under world ([x], [z]), or `null` for an avenue or beyond. */
  fun buildingAt(x: Float, z: Float): CodeFlightBuilding? {
    val lotX = grid.lotAt(x, grid.lotsX)
    val lotZ = grid.lotAt(z, grid.lotsZ)
    return if (lotX >= 0 && lotZ >= 0) lots[lotX + lotZ * grid.lotsX] else null
  }

  /**
   * The buildings under ([x] ± [radius], [z] ± [radius]) — at most the four of a block on a corner.
   */
  fun buildingsNear(x: Float, z: Float, radius: Float): List<CodeFlightBuilding> {
    val found = ArrayList<CodeFlightBuilding>(4)
    for (corner in 0 until 4) {
      // Corners 0 to 3 are (−,−), (+,−), (−,+), (+,+); the identity check keeps a building met at
      // several corners only once.
      val cornerX = if (corner and 1 == 0) x - radius else x + radius
      val cornerZ = if (corner < 2) z - radius else z + radius
      buildingAt(cornerX, cornerZ)?.let { building -> if (found.none { it === building }) found.add(building) }
    }
    return found
  }
}
