@file:JvmName("CodeFlightFocusKt")

package com.intellij.air.frontend.session.toolwindow.codeflight

import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.tan

const val CODE_FLIGHT_ROOF = -1

/**
 * The building and face under the centre of the view, up to 900 units away; null if the ray hits no building.
 *
 * A hit through the top or bottom of a building yields the building with no wall and no row.
 */
fun CodeFlightCity.focusOf(camera: CodeFlightCamera): CodeFlightFocus? {
  // The horizontal part is unit length, so every distance, including the 900 limit, is measured
  // along the ground.
  val dx = sin(camera.yaw)
  val dz = cos(camera.yaw)
  val dy = tan(camera.pitch)
  var nearest = 900f
  var hit: CodeFlightBuilding? = null
  var axis = AXIS_NONE
  for (building in buildings) {
    // Cheap cull: skips a building whose centre, projected on the view direction, lies more than
    // size behind the camera or beyond the nearest hit.
    if ((building.centerX - camera.x) * dx + (building.centerZ - camera.z) * dz < -building.size ||
        (building.centerX - camera.x) * dx + (building.centerZ - camera.z) * dz - building.size > nearest) continue
    // Starting at 0 means that if the camera stands inside a building, every entry is at or below
    // 0. No axis is crossed, so that building is ignored.
    var enter = 0f
    // Only boxes entered before the current nearest hit can win.
    var exit = nearest
    var crossed = AXIS_NONE
    slab(camera.x, dx, building.minX, building.maxX)?.also {
      if (it.enter > enter) { enter = it.enter; crossed = AXIS_X }
      exit = min(exit, it.exit)
    } ?: continue
    slab(camera.z, dz, building.minZ, building.maxZ)?.also {
      if (it.enter > enter) { enter = it.enter; crossed = AXIS_Z }
      exit = min(exit, it.exit)
    } ?: continue
    slab(camera.y, dy, 0f, building.height)?.also {
      if (it.enter > enter) { enter = it.enter; crossed = AXIS_Y }
      exit = min(exit, it.exit)
    } ?: continue
    if (crossed != AXIS_NONE && !(enter > exit)) {
      nearest = enter
      hit = building
      axis = crossed
    }
  }
  val building = hit ?: return null
  val wall = when (axis) {
    // A ray moving toward +x enters through the minX face, numbered 3. The opposite direction
    // enters wall 1.
    AXIS_X -> if (dx > 0) 3 else 1
    AXIS_Z -> if (dz > 0) 0 else 2
    // Entered through the top or bottom: the building is found, but no wall or row.
    else -> return CodeFlightFocus(building, CODE_FLIGHT_ROOF, -1)
  }
  // Height at which the ray meets the wall.
  val y = camera.y + dy * nearest
  // Rows count down from the roof. Example: height 40 met at y 12.5 gives row 27.
  return CodeFlightFocus(building, wall, (building.height - y).toInt().coerceIn(0, building.height.toInt()))
}

// No axis crossed yet.
private const val AXIS_NONE = -1
private const val AXIS_X = 0
private const val AXIS_Y = 1
private const val AXIS_Z = 2

/**
 * A ray parallel to a slab and inside it is not limited by that slab.
 */
private val WHOLE_RAY = CodeFlightSlab(Float.NEGATIVE_INFINITY, Float.POSITIVE_INFINITY)

/** The distances along the ray between which it lies within the slab; null if it runs parallel to the slab outside it. */
private fun slab(origin: Float, direction: Float, low: Float, high: Float): CodeFlightSlab? = when {
  // A direction this close to zero would divide to near-infinite distances. The ray is treated as
  // parallel instead.
  abs(direction) < 1e-6f -> if (origin in low..high) WHOLE_RAY else null
  else -> {
    val a = (low - origin) / direction
    val b = (high - origin) / direction
    // A negative direction swaps the two distances, so they are put back in order.
    CodeFlightSlab(min(a, b), max(a, b))
  }
}
