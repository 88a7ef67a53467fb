package com.intellij.air.frontend.prompt.composer.selectors.panel.promo

import java.awt.Rectangle

/**
 * The banner's placement: [bounds] positions it, [side] tells the edge it sits on, and
 * [anchorY] is the vertical position the pointer aims at.
 */
internal data class EcoPromoBannerTarget(
  val side: EcoPromoBannerSide,
  val bounds: Rectangle,
  val anchorY: Int,
)
