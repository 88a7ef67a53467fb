/*
 * An immutable snapshot of an SVG view's zoom, viewport size and origin, and fit box.
 */
package com.intellij.air.frontend.svg

internal data class SvgViewState(
  val zoom: Double = 1.0,
  val viewportWidth: Int = 0,
  val viewportHeight: Int = 0,
  val fitWidth: Int = 0,
  val fitHeight: Int = 0,
  val viewportX: Int = 0,
  val viewportY: Int = 0,
)
