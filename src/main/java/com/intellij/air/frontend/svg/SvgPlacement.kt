package com.intellij.air.frontend.svg

import org.jetbrains.annotations.ApiStatus

/**
 * Position ([x], [y]) and [scale] at which an SVG image was painted.
 */
@ApiStatus.Internal
data class SvgPlacement(
  val x: Double,
  val y: Double,
  val scale: Double,
)
