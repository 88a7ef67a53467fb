package com.intellij.air.frontend.svg

import java.awt.geom.Rectangle2D

import org.jetbrains.annotations.ApiStatus

/**
 * An `<a>` hyperlink in an SVG image together with the area it covers.
 */
@ApiStatus.Internal
class SvgLink(
  val href: String,
  val bounds: Rectangle2D,
)
