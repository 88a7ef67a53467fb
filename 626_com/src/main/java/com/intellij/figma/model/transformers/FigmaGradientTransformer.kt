/*
 * Turns a paint's gradient stops and handle positions into a CSS gradient function string.
 * convertGradientToCss sorts the stops by position. mapGradientStops then picks a mapper for the
 * paint type, and each mapper returns a GradientMapping holding the stop list text and the
 * geometry text. The caller wraps these in linear-, radial- or conic-gradient. Missing handles,
 * fewer than two handles, zero-length linear handles and unknown types all fall back to plain
 * stops with "0deg".
 */
package com.intellij.figma.model.transformers

import com.intellij.figma.model.raw.FigmaRawGradientStop
import com.intellij.figma.model.raw.FigmaRawPaint
import com.intellij.figma.model.raw.FigmaRawVector
import com.intellij.figma.model.shared.FigmaPaintType
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import kotlin.math.sqrt

fun mapLinearGradient(
    gradientStops: List<FigmaRawGradientStop>,
    start: FigmaRawVector,
    end: FigmaRawVector,
): GradientMapping {
    val dx = end.x - start.x
    val dy = end.y - start.y

    val gradientLength = sqrt(dx * dx + dy * dy)
    // A zero-length handle vector has no direction, so the angle cannot be computed.
    if (gradientLength == 0.0) {
        return GradientMapping(formatStopsSimple(gradientStops), "0deg")
    }

    // atan2 measures from the +x axis, while CSS 0deg points up, hence the 90 shift; start (0.5,0)
    // to end (0.5,1) gives atan2 of 90, so 180deg.
    val angle = 90.0 + atan2(dy, dx) * (180.0 / PI)

    val intersections = findExtendedLineIntersections(start, end)

    // Stop positions are parameters along start→end, so they are rescaled onto the segment [t1,t2]
    // that spans the unit square; for start (0.25,0.5) and end (0.75,0.5), t1=-0.5 and t2=1.5, so
    // a stop at 0 becomes 25% and a stop at 1 becomes 75%.
    if (intersections.size >= 2) {
        val t1 = min(intersections[0], intersections[1])
        val t2 = max(intersections[0], intersections[1])

        // Re-map stop positions onto the full line segment crossing the unit box
        val extendedStops = gradientStops.joinToString(", ") {
            val color = formatRgbaColor(it.color, 1.0)
            val normalizedPos = ((it.position - t1) / (t2 - t1)).coerceIn(0.0, 1.0)
            "$color ${(normalizedPos * 100).roundToInt()}%"
        }
        return GradientMapping(extendedStops, "${angle.roundToInt()}deg")
    }

    // Reached when the line misses the square or touches it at a single corner, so raw positions
    // are kept.
    val stops = gradientStops.joinToString(", ") {
        val color = formatRgbaColor(it.color, 1.0)
        "$color ${(it.position * 100).roundToInt()}%"
    }
    return GradientMapping(stops, "${angle.roundToInt()}deg")
}

fun mapRadialGradient(
    gradientStops: List<FigmaRawGradientStop>,
    center: FigmaRawVector,
): GradientMapping {
    // Only the first handle is used, as a percentage position; the circle size is left to the CSS
    // default.
    val x = (center.x * 100).roundToInt()
    val y = (center.y * 100).roundToInt()
    val stops = formatStopsSimple(gradientStops)
    return GradientMapping(stops, "circle at $x% $y%")
}

fun mapAngularGradient(
    gradientStops: List<FigmaRawGradientStop>,
    center: FigmaRawVector,
    angleHandle: FigmaRawVector,
): GradientMapping {
    val cx = (center.x * 100).roundToInt()
    val cy = (center.y * 100).roundToInt()

    // The direction from the center to the second handle sets the conic start angle, with the same
    // +90 shift as the linear case.
    val angle = atan2(angleHandle.y - center.y, angleHandle.x - center.x)
    val deg = 90.0 + angle * (180.0 / PI)
    val stops = formatStopsSimple(gradientStops)

    return GradientMapping(stops, "from ${deg.roundToInt()}deg at $cx% $cy%")
}

fun mapDiamondGradient(
    gradientStops: List<FigmaRawGradientStop>,
    center: FigmaRawVector,
): GradientMapping {
    val x = (center.x * 100).roundToInt()
    val y = (center.y * 100).roundToInt()
    val stops = formatStopsSimple(gradientStops)
    // A diamond has no CSS form, so it is emitted as an ellipse centered on the first handle.
    return GradientMapping(stops, "ellipse at $x% $y%")
}

/**
 * Returns the line parameters at which the infinite line through [start] and [end]
 * crosses the edges of the unit square, rounded, deduplicated and sorted.
 */
fun findExtendedLineIntersections(start: FigmaRawVector, end: FigmaRawVector): List<Double> {
    val dx = end.x - start.x
    val dy = end.y - start.y

    if (abs(dx) < 1e-10 && abs(dy) < 1e-10) {
        return emptyList()
    }

    val intersections = mutableListOf<Double>()

    // Each block tests one edge in turn: y=0, y=1, x=0 and x=1. A block is skipped when the line
    // runs parallel to that edge.
    if (abs(dy) > 1e-10) {
        val t = -start.y / dy
        val x = start.x + t * dx
        if (x in 0.0..1.0) intersections.add(t)
    }

    if (abs(dy) > 1e-10) {
        val t = (1.0 - start.y) / dy
        val x = start.x + t * dx
        if (x in 0.0..1.0) intersections.add(t)
    }

    if (abs(dx) > 1e-10) {
        val t = -start.x / dx
        val y = start.y + t * dy
        if (y in 0.0..1.0) intersections.add(t)
    }

    if (abs(dx) > 1e-10) {
        val t = (1.0 - start.x) / dx
        val y = start.y + t * dy
        if (y in 0.0..1.0) intersections.add(t)
    }

    // Rounding to six decimals lets a corner hit, which is reported by two edges, collapse to one
    // value; for example, (0,0)→(1,1) yields [0,1].
    return intersections
        .map { (it * 1_000_000).roundToLong() / 1_000_000.0 }
        .distinct()
        .sorted()
}

private fun formatStopsSimple(stops: List<FigmaRawGradientStop>) = stops.joinToString(", ") {
    "${formatRgbaColor(it.color, 1.0)} ${(it.position * 100).roundToInt()}%"
}

fun convertGradientToCss(gradient: FigmaRawPaint): String {
    // Null stops become an empty list, so stops come out in ascending position order.
    val sortedStops = (gradient.gradientStops ?: emptyList()).sortedBy { it.position }
    val sorted = gradient.copy(gradientStops = sortedStops)

    val (stops, cssGeometry) = mapGradientStops(sorted)

    return when (gradient.type) {
        FigmaPaintType.GRADIENT_LINEAR -> "linear-gradient($cssGeometry, $stops)"
        FigmaPaintType.GRADIENT_RADIAL -> "radial-gradient($cssGeometry, $stops)"
        FigmaPaintType.GRADIENT_ANGULAR -> "conic-gradient($cssGeometry, $stops)"
        // A diamond reuses radial-gradient but with ellipse geometry.
        FigmaPaintType.GRADIENT_DIAMOND -> "radial-gradient($cssGeometry, $stops)"

        else -> "linear-gradient(0deg, $stops)"
    }
}

private fun mapGradientStops(gradient: FigmaRawPaint): GradientMapping {
    val handles = gradient.gradientHandlePositions
    val stops = gradient.gradientStops ?: emptyList()

    // Both linear and angular read handles[1], so at least two handles are needed.
    if (handles == null || handles.size < 2) {
        return GradientMapping(formatStopsSimple(stops), "0deg")
    }

    return when (gradient.type) {
        FigmaPaintType.GRADIENT_LINEAR -> mapLinearGradient(stops, handles[0], handles[1])
        FigmaPaintType.GRADIENT_RADIAL -> mapRadialGradient(stops, handles[0])
        FigmaPaintType.GRADIENT_ANGULAR -> mapAngularGradient(stops, handles[0], handles[1])
        FigmaPaintType.GRADIENT_DIAMOND -> mapDiamondGradient(stops, handles[0])
        else -> GradientMapping(formatStopsSimple(stops), "0deg")
    }
}
