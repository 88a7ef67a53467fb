package com.intellij.air.frontend.svg

import org.jetbrains.annotations.ApiStatus

/**
 * Result of [tagSvgLinks]: the SVG with an id added to every followable `<a>` element that lacked one, plus the
 * extracted anchors for the links the viewer should follow.
 */
@ApiStatus.Internal
class SvgLinkAnchors(
  val svg: String,
  val anchors: List<SvgLinkAnchor>,
)
