/*
 * Computes a whole-pixel SVG box height, clamped between width times the minimum and maximum
 * ratios, never below one.
 */
package com.intellij.air.frontend.svg

import kotlin.math.ceil

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun fitSvgHeight(
  availableWidth: Int,
  documentWidth: Double,
  documentHeight: Double,
  ratios: SvgHeightRatios,
): Int {
  if (availableWidth <= 0 || documentWidth <= 0.0 || documentHeight <= 0.0) {
    return 0
  }
  // The document shrinks to fit but never grows: width 400 on 800x600 gives min(600, 300) = 300.
  val height = minOf(documentHeight, availableWidth * documentHeight / documentWidth)
  return height.coerceInBand(availableWidth, ratios)
}

@ApiStatus.Internal
fun fitSvgHeight(availableWidth: Int, ratios: SvgHeightRatios): Int {
  if (availableWidth <= 0 || ratios.minimumWidthRatio <= 0.0) {
    return 0
  }
  // Without a document size, the height is the width times the minimum ratio.
  return (availableWidth * ratios.minimumWidthRatio).toBoxHeight()
}

private fun Double.coerceInBand(availableWidth: Int, ratios: SvgHeightRatios): Int =
  coerceIn(availableWidth * ratios.minimumWidthRatio, availableWidth * ratios.maximumWidthRatio)
    .toBoxHeight()

private fun Double.toBoxHeight(): Int =
  ceil(this).coerceIn(1.0, Int.MAX_VALUE.toDouble()).toInt()
