package com.intellij.air.frontend.prompt.image.markup

import java.awt.Color

internal sealed interface ImageMarkupColor {
  val color: Color

  /** A color from the fixed palette. */
  enum class Preset(private val rgb: Int) : ImageMarkupColor {
    /**
     * Values are 0xRRGGBB with no alpha, so Color(rgb) makes every preset opaque.
     */
    RED(0xF43F5E),
    YELLOW(0xFFB224),
    GREEN(0x12B886),
    BLUE(0x4C6EF5),
    BLACK(0x1F2430),
    WHITE(0xFFFFFF);

    override val color: Color
      get() = Color(rgb)
  }

  /** An arbitrary, user-chosen color. */
  data class Custom(private val rgb: Int) : ImageMarkupColor {
    /**
     * Equality compares rgb, so two custom colors with the same RGB are equal.
     */
    override val color: Color
      get() = Color(rgb)

    companion object {
      // Drop the alpha channel; a mark stroke is always opaque.
      fun of(color: Color): Custom = Custom(color.rgb and 0xFFFFFF)
    }
  }
}
