package com.intellij.air.frontend.svg

import org.jetbrains.annotations.ApiStatus

/**
 * An `<a>` element of an SVG that carries a followable `href`, identified by its `id` (see [tagSvgLinks]).
 */
@ApiStatus.Internal
class SvgLinkAnchor(
  val id: String,
  val href: String,
)
