package com.intellij.air.frontend.session.toolwindow.codeflight

import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin
import kotlin.math.sqrt

/** The flying camera: position, heading (yaw), and pitch. */
data class CodeFlightCamera(
  val x: Float,
  val y: Float,
  val z: Float,
  val yaw: Float,
  val pitch: Float,
) {
  /** Fly for `seconds` at the held keys’ rates, colliding with `city` when there is one. */
  fun flown(controls: Set<CodeFlightControl>, seconds: Float, city: CodeFlightCity?): CodeFlightCamera {
    // With no key held, the camera, heading included, stays exactly as it was.
    if (controls.isEmpty()) return this
    // turn rate in radians per second
    val turn = axis(controls, CodeFlightControl.TURN_RIGHT, CodeFlightControl.TURN_LEFT) * 1.6f * seconds
    var next = copy(yaw = wrapAngle(yaw + turn))
    val forward = axis(controls, CodeFlightControl.FORWARD, CodeFlightControl.BACKWARD)
    val strafe = axis(controls, CodeFlightControl.STRAFE_RIGHT, CodeFlightControl.STRAFE_LEFT)
    val vertical = axis(controls, CodeFlightControl.RISE, CodeFlightControl.SINK)
    // Yaw 0 moves along +z, and strafe runs perpendicular to it. The direction uses the yaw before
    // this frame's turn.
    var dx = sin(yaw) * cos(pitch) * forward + cos(yaw) * strafe
    var dy = sin(pitch) * forward + vertical
    var dz = cos(yaw) * cos(pitch) * forward - sin(yaw) * strafe
    val length = sqrt(dx * dx + dy * dy + dz * dz)
    if (length == 0f) return next
    // boost multiplies the speed by four
    val speed = CODE_FLIGHT_SPEED * (if (CodeFlightControl.BOOST in controls) 4f else 1f) * seconds / max(1f, length)
    dx *= speed; dy *= speed; dz *= speed
    next = next.moved(dx, dy, dz, city)
    return next
  }

  /**
   * `distance` along the heading, pitch included: the camera moves toward where it looks.
   */
  fun glided(distance: Float, city: CodeFlightCity?): CodeFlightCamera =
    moved(
      sin(yaw) * cos(pitch) * distance,
      sin(pitch) * distance,
      cos(yaw) * cos(pitch) * distance,
      city,
    )

  /**
   * Yaw wraps, and pitch is clamped to ±CODE_FLIGHT_MAX_PITCH.
   */
  fun looked(yawDelta: Float, pitchDelta: Float): CodeFlightCamera =
    copy(yaw = wrapAngle(yaw + yawDelta), pitch = (pitch + pitchDelta).coerceIn(-CODE_FLIGHT_MAX_PITCH, CODE_FLIGHT_MAX_PITCH))

  /**
   * Move by `(dx, dy, dz)`, per axis: a blocked axis is cancelled while the other two still
   * apply, so a wall slides you along it, a roof stops a rise while the horizontal carries on,
   * and the ground is a floor.
   */
  fun moved(dx: Float, dy: Float, dz: Float, city: CodeFlightCity?): CodeFlightCamera {
    // the ceiling is 300 above the tallest building
    val ceiling = (city?.tallest ?: 0f) + 300f
    // Each axis is tested with the axes already accepted, so x, then z, then y. A corner still
    // lets the free axis through.
    var nx = x + dx
    if (blocked(city, nx, y, z)) { nx = x }
    var nz = z + dz
    if (blocked(city, nx, y, nz)) { nz = z }
    // Altitude is clamped to the floor and the ceiling before the collision test.
    var ny = (y + dy).coerceIn(CODE_FLIGHT_MIN_ALTITUDE, ceiling)
    if (blocked(city, nx, ny, nz)) { ny = y }
    return copy(x = nx, y = ny, z = nz)
  }
}
