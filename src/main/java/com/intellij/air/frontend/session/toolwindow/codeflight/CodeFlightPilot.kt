package com.intellij.air.frontend.session.toolwindow.codeflight

import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * The cruise: a plain autopilot on the crossings of the skyline's grid. It flies from crossing to crossing, picks the next neighbouring
 * crossing on arrival, and climbs clear of the buildings under the nose.
 */
internal data class CodeFlightPilot(
  val crossingX: Int,
  val crossingZ: Int,
  /** HEADING_X / HEADING_Z index: 0 +z, 1 +x, 2 -z, 3 -x. */
  val heading: Int,
  /** Crossings reached since the cruise began - the seed of the turn choice at each crossing. */
  val passed: Int,
  /** The cruise's own clock, which drives the altitude wave. */
  val seconds: Float,
) {

  /**
   * One autopilot step: steer at the current crossing, take the next one on arrival, and climb clear of what is under the nose.
   * Yaw convention: yaw 0 looks toward +z.
   */
  fun flown(camera: CodeFlightCamera, step: Float, city: CodeFlightCity): Pair<CodeFlightPilot, CodeFlightCamera> {
    val grid = city.grid
    var pilot = copy(seconds = seconds + step)
    // Arrival is measured in the ground plane only, so altitude never delays the turn.
    if (hypot(grid.avenueX(pilot.crossingX) - camera.x, grid.avenueZ(pilot.crossingZ) - camera.z) < ARRIVAL) {
      pilot = pilot.next(grid)
    }

    val targetX = grid.avenueX(pilot.crossingX)
    val targetZ = grid.avenueZ(pilot.crossingZ)
    // atan2(dx, dz) gives 0 toward +z and π/2 toward +x, matching the yaw convention and HEADING_X
    // / HEADING_Z.
    val desiredYaw = atan2(targetX - camera.x, targetZ - camera.z)

    // Wrapping takes the short way round. At 1.3 rad/s a 0.016 s step turns at most about 0.021
    // rad.
    val turn = wrapAngle(desiredYaw - camera.yaw).coerceIn(-TURN_SPEED * step, TURN_SPEED * step)

    val yaw = wrapAngle(camera.yaw + turn)
    // The patrol altitude swings between 16 and 44 m.
    val patrol = ALTITUDE + ALTITUDE_WAVE * sin(pilot.seconds * WAVE_SPEED)
    // Clearance is the tallest nearby building plus 6 m; with no buildings it is 0 and the patrol
    // altitude rules.
    val clearance = city.buildingsNear(camera.x, camera.z, OBSTACLE_RADIUS).maxOfOrNull { it.height + OBSTACLE_CLEARANCE } ?: 0f
    val desiredY = max(patrol, clearance)
    val climb = (desiredY - camera.y).coerceIn(-CLIMB_SPEED * step, CLIMB_SPEED * step)
    // Eases toward PITCH. The factor is capped at 1 so a long step snaps to PITCH without
    // overshooting.
    val pitch = camera.pitch + (PITCH - camera.pitch) * min(1f, step * 1.5f)
    val advance = CODE_FLIGHT_CRUISE_SPEED * step
    return pilot to camera.copy(yaw = yaw, pitch = pitch).moved(
      sin(yaw) * advance, climb, cos(yaw) * advance, city)
  }

  /**
   * Picks the next crossing deterministically: a hash of the crossings passed orders going straight and the two side turns, a U-turn
   * comes last, and the first neighbour inside the grid wins. With none, the pilot stays and only counts the crossing.
   */
  private fun next(grid: CodeFlightGrid): CodeFlightPilot {
    // Multiplicative hash with the 32-bit golden-ratio constant (0x9E3779B1).
    val spin = -1640531535 * (passed + 1)
    // Int overflow in the product wraps, and floorMod keeps the result in 0..9. Straight comes
    // first 60% of the time, and turn 3 and turn 1 each 20%.
    val ordered = when (Math.floorMod(spin, 10)) {
      in 0..5 -> intArrayOf(0, 1, 3)
      in 6..7 -> intArrayOf(3, 0, 1)
      else -> intArrayOf(1, 0, 3)
    } + 2
    for (turn in ordered) {
      val heading = (heading + turn) % 4
      val x = crossingX + HEADING_X[heading]
      val z = crossingZ + HEADING_Z[heading]
      // Crossings run 0..blocks inclusive on each axis.
      if (x !in 0..grid.blocksX || z !in 0..grid.blocksZ) continue
      return CodeFlightPilot(x, z, heading, passed = passed + 1, seconds)
    }
    // Reached only when every neighbour is outside the grid.
    return copy(passed = passed + 1)
  }
}

/** Meters per second of the cruise. */
internal const val CODE_FLIGHT_CRUISE_SPEED: Float = 30f

/** Radians per second the autopilot may turn. */
private const val TURN_SPEED: Float = 1.3f

/** Meters per second the autopilot may climb or sink. */
private const val CLIMB_SPEED: Float = 14f

/** Mean altitude of the cruise. */
private const val ALTITUDE: Float = 30f

/** Amplitude of the cruise's altitude swing. */
private const val ALTITUDE_WAVE: Float = 14f

/** Radians per second of the cruise's altitude oscillation - one full period every ~20 seconds. */
private const val WAVE_SPEED: Float = 0.3f

/** The cruise's pitch, radians - slightly below level flight. */
private const val PITCH: Float = -0.1f

/** Meters from a crossing within which the ride takes the next turn. */
private const val ARRIVAL: Float = 16f

/** Meters around the camera in which buildings are cleared. */
private const val OBSTACLE_RADIUS: Float = 8f

/** Meters above a building's height the cruise holds while passing over it. */
private const val OBSTACLE_CLEARANCE: Float = 6f

/**
 * The index order must match the heading docs: 1 is +x, which is yaw π/2.
 */
private val HEADING_X: IntArray = intArrayOf(0, 1, 0, -1)
private val HEADING_Z: IntArray = intArrayOf(1, 0, -1, 0)

internal fun codeFlightPilot(camera: CodeFlightCamera, grid: CodeFlightGrid): CodeFlightPilot {
  // Snap the yaw to the nearest of the four headings and aim for the crossing some way ahead along it.
  val heading = Math.floorMod((camera.yaw / (PI / 2)).roundToInt(), 4)
  val aheadX = camera.x + HEADING_X[heading] * 140f
  val aheadZ = camera.z + HEADING_Z[heading] * 140f
  // Clamped to the grid, so the ride starts on a real crossing.
  val crossingX = nearestAvenue(aheadX, grid.blocksX)
  val crossingZ = nearestAvenue(aheadZ, grid.blocksZ)
  return CodeFlightPilot(crossingX, crossingZ, heading, passed = 0, seconds = 0f)
}

private fun nearestAvenue(coordinate: Float, blocks: Int): Int {
  // For example, a coordinate of 540 gives (540 + 20) / 280 = 2, so avenue 2.
  val span = 180f + 100f
  return ((coordinate + 20f) / span).roundToInt().coerceIn(0, blocks)
}
