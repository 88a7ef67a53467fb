package com.intellij.air.frontend.session.toolwindow.codeflight

/** Fog (#2C1C56). */
const val CODE_FLIGHT_FOG_RGB: Int = 0x2C1C56

/** Sky at zenith (#030309). */
const val CODE_FLIGHT_SKY_TOP_RGB: Int = 0x030309

/** Ground (#05060D). */
const val CODE_FLIGHT_GROUND_RGB: Int = 0x05060D

/** Avenue surface (#0B0E20). */
const val CODE_FLIGHT_AVENUE_RGB: Int = 0x0B0E20

/** Grid lines (#1A5C8A). */
const val CODE_FLIGHT_GRID_RGB: Int = 0x1A5C8A

/** Pulse (#4FC8FF). */
const val CODE_FLIGHT_PULSE_RGB: Int = 0x4FC8FF

/** Headlights (#9AF8FF). */
const val CODE_FLIGHT_HEADLIGHT_RGB: Int = 0x9AF8FF

/** Tail-lights (#FF4DA6). */
const val CODE_FLIGHT_TAILLIGHT_RGB: Int = 0xFF4DA6

private const val WALL_RGB: Int = 0x04060D

private const val WHITE_RGB: Int = 0xFFFFFF

private const val LINE_NUMBER_RGB: Int = 0x5A6478

/**
 * Linear blend between packed RGBs. A fraction at or below zero yields [from], at or above one
 * yields [to].
 */
fun mixRgb(from: Int, to: Int, amount: Float): Int {
  // Without these early returns, fractions outside zero to one would extrapolate past either
  // colour.
  if (amount <= 0f) return from
  if (amount >= 1f) return to
  val red = mixChannel((from shr 16) and 0xFF, (to shr 16) and 0xFF, amount)
  val green = mixChannel((from shr 8) and 0xFF, (to shr 8) and 0xFF, amount)
  val blue = mixChannel(from and 0xFF, to and 0xFF, amount)
  // Only the low 24 bits of each input are read, so the result never carries alpha bits.
  return (red shl 16) or (green shl 8) or blue
}

private fun mixChannel(from: Int, to: Int, amount: Float): Int =
  (from + (to - from) * amount + 0.5f).toInt()
