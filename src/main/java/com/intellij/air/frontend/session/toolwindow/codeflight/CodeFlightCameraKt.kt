@file:JvmName("CodeFlightCameraKt")

package com.intellij.air.frontend.session.toolwindow.codeflight

import kotlin.math.PI
import kotlin.math.max

/** The pitch limit either way, in radians. */
internal const val CODE_FLIGHT_MAX_PITCH = 0.7f

/** The lowest the camera may sink. */
internal const val CODE_FLIGHT_MIN_ALTITUDE = 1.5f

/** This far above the tallest building is the overview ceiling. */
private const val cityCeilingClearance = 300f

internal const val CODE_FLIGHT_CAMERA_RADIUS = 1.2f

/** Glide speed, per second. */
internal const val CODE_FLIGHT_SPEED = 26f

private const val flightBoost = 4f

private const val turnSpeed = 1.6f

private const val twoPi = 2f * PI.toFloat()

/**
 * Would the camera at `(x, y, z)` be inside any building’s volume (grown by its radius)? The
 * buildings stand on the avenue floor, so a camera at `y = 0` hits almost anything it enters.
 */
internal fun blocked(city: CodeFlightCity?, x: Float, y: Float, z: Float): Boolean {
  if (city == null) return false
  val r = CODE_FLIGHT_CAMERA_RADIUS
  // The query is widened by the radius so buildings the grown box reaches are included.
  return city.buildingsNear(x, z, r).any { b ->
    x > b.minX - r && x < b.maxX + r &&
    z > b.minZ - r && z < b.maxZ + r &&
    y < b.height + r
  }
}

/**
 * Square-on in front of the editor’s building, far enough back to frame its facade. With no such
 * building, fall back to a fixed vantage above the middle avenue.
 */
fun CodeFlightCity.startCamera(): CodeFlightCamera {
  val editor = editorBuilding
    ?: return CodeFlightCamera(grid.avenueX(grid.blocksX / 2), 60f, -120f, 0f, -0.1f)
  // E.g. size 20 gives 19, size 5 gives 12, and size 50 gives 38.
  val standoff = (editor.size * 0.95f).coerceIn(12f, 38f)
  val y = max(2.5f, editor.height - standoff * 0.45f) // below the roof, but never under 2.5
  return CodeFlightCamera(editor.centerX, y, editor.minZ - standoff, 0f, 0f)
}

/**
 * The result is +1 or -1, or 0 when both keys or neither are held.
 */
internal fun axis(controls: Set<CodeFlightControl>, positive: CodeFlightControl, negative: CodeFlightControl): Float =
  (if (positive in controls) 1f else 0f) - (if (negative in controls) 1f else 0f)

fun wrapAngle(a: Float): Float {
  // Kotlin % keeps the dividend's sign, so v lies in (-2π, 2π) before folding. E.g. 4 becomes
  // about -2.28.
  var v = a % twoPi
  if (v > PI) v -= twoPi
  if (v < -PI) v += twoPi
  return v
}
