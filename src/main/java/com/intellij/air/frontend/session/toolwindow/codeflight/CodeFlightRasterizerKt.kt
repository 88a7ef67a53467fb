@file:JvmName("CodeFlightRasterizerKt")

package com.intellij.air.frontend.session.toolwindow.codeflight

import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.floor

/** Tangent of the camera's half view angle. */
const val CODE_FLIGHT_VIEW_TAN = 0.767327f

/** Depth at which the fog becomes complete. */
const val CODE_FLIGHT_FOG_END = 900f

/**
 * FOG_TABLE has FOG_STEPS + 1 entries so fogAt can always read step + 1 when interpolating.
 */
private const val FOG_STEPS = 256
private const val FOG_REACH = 430f

private const val NEAR = 0.4f
private const val FAR_ROW_PIXELS = 1.5f
private const val RAMP = 16
private const val GRID_GLOW = 0.60f

private const val ROOF_LETTERS = 32
private const val GRID_STEP = 20f
private const val NO_LINE = Int.MIN_VALUE

private const val GLOW_SHADE = 8
private const val CODE_GLOW = 0.12f
private const val FAR_CODE_GLOW = 0.05f
private const val NAME_GLOW = 0.50f
private const val FOCUS_GLOW = 0.30f
private const val TRAFFIC_FADE = 4f

/** Fog at [FOG_STEPS] + 1 evenly spaced depths up to [CODE_FLIGHT_FOG_END], scaled to reach 1 there. */
private val FOG_TABLE: FloatArray = run {
  // Dividing by the raw fog at CODE_FLIGHT_FOG_END makes the last entry 1; minOf clips any
  // rounding above it.
  val end = 1f - exp(-squared(CODE_FLIGHT_FOG_END / FOG_REACH))
  FloatArray(FOG_STEPS + 1) { step ->
    minOf(1f, (1f - exp(-squared(step * CODE_FLIGHT_FOG_END / FOG_STEPS / FOG_REACH))) / end)
  }
}

private const val TRAFFIC_SPEED = 22f
private const val LANE_SIDE = 10f
private const val LANE_HALF_WIDTH = 0.9f
private const val CAR_LENGTH = 5f
private const val CAR_SLOT = 14f
private const val CAR_PATTERN = 1024
private const val RUN_SPEED = 4.0
private const val RUN_STEPS = 256
private const val RUN_SPACING = 32

/** Light at the start of a run's fading trail. */
private const val RUN_TRAIL_LIGHT = 160

private const val RUN_TRAIL = 4

// Light of a run's head; the trail behind it fades from RUN_TRAIL_LIGHT.
const val CODE_FLIGHT_FULL_LIGHT = 256

private const val RUN_GLOW = 0.60f
private const val PULSE_SPEED = 40f
private const val PULSE_PERIOD = 240f
private const val PULSE_LENGTH = 16f

/** The focused row when the focus lies on [wall], otherwise -1. */
internal fun focusedRow(focus: CodeFlightFocus?, wall: Int): Int =
  if (focus != null && focus.wall == wall) focus.row else -1

/** Light of a wall line for a run whose head is at [head]: full at the head, fading along the trail, then dark. */
fun codeFlightRunLight(head: Int, lineOfWall: Int): Int {
  // A negative line gets no light.
  if (lineOfWall < 0) return 0
  // The mask works only because RUN_SPACING * RUN_STEPS (8192) is a power of two. It wraps the
  // distance into 0 until 8192, negative differences included, so runs repeat every 32 lines.
  val behind = (head - lineOfWall * RUN_STEPS) and (RUN_SPACING * RUN_STEPS - 1)
  val trailEnd = (RUN_TRAIL + 1) * RUN_STEPS
  return when {
    behind < RUN_STEPS -> CODE_FLIGHT_FULL_LIGHT
    // The trail falls from RUN_TRAIL_LIGHT to near 0 over 1024 steps. Example: behind 768 gives
    // 160 * 512 / 1024 = 80.
    behind < trailEnd -> RUN_TRAIL_LIGHT * (trailEnd - behind) / (RUN_TRAIL * RUN_STEPS)
    else -> 0
  }
}

/** An integer hash that mixes the bits of [value]. */
internal fun scramble(value: Int): Int {
  // Multiplications wrap on overflow. ushr shifts in zeros, so the sign bit is not smeared.
  var hash = value * -1640531527
  hash = hash xor (hash ushr 15)
  hash *= 739982445
  return hash xor (hash ushr 12)
}

internal fun emit(frame: CodeFlightFrame, cell: Int, light: Int) {
  // Red and blue share one int, with a free byte above each, so one add sums both channels. Green
  // is kept apart.
  frame.glowRedBlue[cell] += light and 0x00FF00FF
  frame.glowGreen[cell] += light and 0x0000FF00
}

private fun squared(value: Float): Float = value * value

fun fogAt(depth: Float): Float {
  // Example: depth 450 gives position 128, which reads FOG_TABLE[128] directly.
  val position = depth * (FOG_STEPS / CODE_FLIGHT_FOG_END)
  if (position <= 0f) return 0f
  // This guard keeps step + 1 within the table. Depths past CODE_FLIGHT_FOG_END are fully fogged.
  if (position >= FOG_STEPS) return 1f
  val step = position.toInt()
  return FOG_TABLE[step] + (FOG_TABLE[step + 1] - FOG_TABLE[step]) * (position - step)
}

/** How many times the glyph texels per row pixel can halve while at least two remain, at most four. */
internal fun glyphLevel(rowPixels: Float): Int {
  var level = 0
  var texels = ROOF_LETTERS / rowPixels
  // Example: rowPixels 4 starts at 8 texels, then halves to 4, 2 and 1, giving level 3.
  while (texels >= 2f && level < 4) {
    texels /= 2f
    level++
  }
  return level
}

/** Fills a 16-step ramp between two colours. */
internal fun fillRamp(ramp: IntArray, from: Int, to: Int) {
  // Step 0 is exactly from and step 15 exactly to. ramp needs at least RAMP entries.
  for (step in 0 until RAMP) ramp[step] = mixRgb(from, to, step / (RAMP - 1f))
}

/** The grid line nearest to [coordinate], or [NO_LINE] when it is not within [halfWidth] cells of it. */
internal fun gridLine(coordinate: Float, halfWidth: Float): Int {
  val cells = coordinate * (1f / GRID_STEP)
  // floor(x + 0.5) rounds halves up, for negative coordinates too.
  val nearest = floor(cells + 0.5f)
  return if (abs(cells - nearest) < halfWidth) nearest.toInt() else NO_LINE
}

/** How far [coordinate] lies past the avenue edge within its 280-unit block, or -1 before the edge. */
internal fun avenueSide(coordinate: Float): Float {
  // floor keeps offset in 0 until 280 for negative coordinates. Example: -30 gives offset 250,
  // side 10.
  val offset = coordinate - floor(coordinate * (1f / 280f)) * 280f
  val side = offset - 240f
  return if (side >= 0f) side else -1f
}
