/*
 * Turns raw color channels, expected as floats in 0–1, into CSS color text: an RGB triple scaled
 * to 0–255 becomes either a lowercase #rrggbb hex with a separate opacity or an rgba() string. A
 * hex string can also be parsed back into rgba(). Each function is standalone; the effect
 * formatters reuse formatRgbaColor.
 */
package com.intellij.figma.model.transformers

import com.intellij.figma.model.design.FigmaColorValue
import com.intellij.figma.model.raw.FigmaRawColor
import java.util.Locale
import kotlin.math.roundToInt

/** Converts a raw Figma color (RGB floats 0–1) to [FigmaColorValue] with a hex string and an opacity rounded to two decimals. */
fun convertColor(color: FigmaRawColor, opacity: Double = 1.0): FigmaColorValue {
  val r = (color.r * 255).roundToInt()
  val g = (color.g * 255).roundToInt()
  val b = (color.b * 255).roundToInt()
  // Opacity and alpha multiply, then round to two decimals, e.g. 0.5 × 0.333 → 16.65 → 17 → 0.17.
  val finalOpacity = (opacity * color.a * 100).roundToInt() / 100.0
  // Adding 0x1000000 and dropping the first digit keeps leading zeros, e.g. r=0,g=0,b=255 →
  // "10000ff" → "0000ff".
  val hex = "#${(0x1000000 + (r shl 16) + (g shl 8) + b).toString(16).substring(1).lowercase(Locale.ROOT)}"
  return FigmaColorValue(hex, finalOpacity)
}

fun formatRgbaColor(color: FigmaRawColor, opacity: Double = 1.0): String {
  val r = (color.r * 255).roundToInt()
  val g = (color.g * 255).roundToInt()
  val b = (color.b * 255).roundToInt()
  val a = (opacity * color.a * 100).roundToInt() / 100.0
  return "rgba($r,$g,$b,$a)"
}

fun hexToRgba(hex: String, opacity: Double = 1.0): String {
  val clean = hex.removePrefix("#")
  // Three-digit shorthand doubles each digit, e.g. "abc" → "aabbcc".
  val fullHex = if (clean.length == 3) "${clean[0]}${clean[0]}${clean[1]}${clean[1]}${clean[2]}${clean[2]}" else clean
  val r = fullHex.substring(0, 2).toInt(16)
  val g = fullHex.substring(2, 4).toInt(16)
  val b = fullHex.substring(4, 6).toInt(16)
  // Only this path clamps opacity into 0–1.
  return "rgba($r,$g,$b,${opacity.coerceIn(0.0, 1.0)})"
}
