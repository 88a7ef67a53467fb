/*
 * Holds a checked set of Mermaid styling values and builds one from AWT colors. fromColors strips
 * the alpha from the canvas and picks dark or light appearance from that opaque canvas. It then
 * blends every other color onto the canvas and formats each one as a hex string. The init block
 * checks the font and every color string, so a bad value throws IllegalArgumentException whether
 * the theme is built directly or through fromColors.
 */
package com.intellij.air.frontend.mermaid

import com.intellij.ui.ColorUtil
import java.awt.Color
import org.jetbrains.annotations.ApiStatus

/**
 * Mermaid theme resolved from IntelliJ UI colors. Every color is stored as an opaque
 * `#RRGGBB` value; translucent inputs are blended onto the opaque canvas first.
 */
@ApiStatus.Experimental
data class MermaidTheme(
  val appearance: MermaidThemeAppearance,
  val fontFamily: String,
  val fontSize: Double,
  val canvas: String,
  val surface: String,
  val surfaceAlt: String,
  val surfaceMuted: String,
  val text: String,
  val border: String,
  val line: String,
  val edgeLabelBackground: String,
) {
  init {
    require(fontFamily.isNotBlank()) { "fontFamily must not be blank" }
    // Rejects NaN, infinities, zero and negative sizes; an infinite size would pass the > 0 check
    // on its own.
    require(fontSize.isFinite() && fontSize > 0) { "fontSize must be finite and positive" }
    requireColor("canvas", canvas)
    requireColor("surface", surface)
    requireColor("surfaceAlt", surfaceAlt)
    requireColor("surfaceMuted", surfaceMuted)
    requireColor("text", text)
    requireColor("border", border)
    requireColor("line", line)
    requireColor("edgeLabelBackground", edgeLabelBackground)
  }

  companion object {
    @JvmStatic
    fun fromColors(
      fontFamily: String,
      fontSize: Double,
      canvas: Color,
      surface: Color,
      surfaceAlt: Color,
      text: Color,
      border: Color,
      line: Color,
      surfaceMuted: Color = surfaceAlt,
      edgeLabelBackground: Color = canvas,
    ): MermaidTheme {
      // Color(int) ignores the alpha byte, so the canvas becomes fully opaque; this solid base is
      // what every other color is blended onto.
      val opaqueCanvas = Color(canvas.rgb)
      return MermaidTheme(
        appearance = if (ColorUtil.isDark(opaqueCanvas)) MermaidThemeAppearance.DARK else MermaidThemeAppearance.LIGHT,
        fontFamily = fontFamily,
        fontSize = fontSize,
        canvas = ColorUtil.toHtmlColor(opaqueCanvas),
        surface = opaqueCanvas.resolve(surface),
        surfaceAlt = opaqueCanvas.resolve(surfaceAlt),
        surfaceMuted = opaqueCanvas.resolve(surfaceMuted),
        text = opaqueCanvas.resolve(text),
        border = opaqueCanvas.resolve(border),
        line = opaqueCanvas.resolve(line),
        edgeLabelBackground = opaqueCanvas.resolve(edgeLabelBackground),
      )
    }

    private fun Color.resolve(color: Color): String {
      // Color(rgb, true) keeps the input's alpha, and blending it over the opaque receiver yields
      // an opaque result, so the hex string carries no alpha.
      val composite = ColorUtil.alphaBlending(Color(color.rgb, true), this)
      return ColorUtil.toHtmlColor(composite)
    }
  }

  private fun requireColor(name: String, value: String) {
    // Accepts exactly '#' plus six hex digits in either case; short '#RGB' and eight-digit forms
    // with alpha fail.
    require(
      value.length == 7 && value.startsWith('#') && value.drop(1).all { it in '0'..'9' || it in 'a'..'f' || it in 'A'..'F' }
    ) { "$name must be an opaque color in the form #RRGGBB" }
  }
}
