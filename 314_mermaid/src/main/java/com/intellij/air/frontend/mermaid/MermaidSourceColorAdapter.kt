/*
 * Rewrites colors in Mermaid style statements and sequence-diagram rect or box backgrounds so they
 * stay legible against the active theme. Style declarations go through a fixed order: fills and
 * strokes first, then text colors judged against the resulting fill, and finally an added text
 * color when a fill would leave the theme text unreadable. Every adaptation first blends the
 * source color onto its background, checks a contrast threshold, and only then searches OKLAB
 * lightness for a replacement. Dark themes remap fills and strokes; light themes only correct text
 * and sequence backgrounds.
 */
package com.intellij.air.frontend.mermaid

import com.intellij.air.frontend.core.utils.OklabColor
import com.intellij.air.frontend.svg.parseCssColor
import com.intellij.ui.ColorUtil
import java.awt.Color
import kotlin.math.max

private const val READABLE_TEXT_CONTRAST = 4.5
private const val STROKE_CONTRAST = 3.0

class MermaidSourceColorAdapter(theme: MermaidTheme) {
  private val dark = theme.appearance == MermaidThemeAppearance.DARK
  private val canvas: Color = ColorUtil.fromHex(theme.canvas)
  private val text: Color = ColorUtil.fromHex(theme.text)
  private val surface: Color = ColorUtil.fromHex(theme.surface)
  private val edgeLabelBackground: Color = ColorUtil.fromHex(theme.edgeLabelBackground)
  /**
   * Cached because fill mirroring places every dark-theme fill relative to the canvas lightness.
   */
  private val canvasLightness = OklabColor.of(canvas).lightness

  /**
   * Recolors an explicit style directive so it remains legible under the active theme while
   * preserving all CSS declarations and their original order.
   */
  fun adaptStyleStatement(line: String): String {
    val match = STYLE_STATEMENT.matchEntire(line) ?: return line
    // Only linkStyle statements are treated as edges; their fills are left alone and text is
    // checked against the edge label background.
    val adapted = adaptDeclarations(match.groupValues[3], isEdge = match.groupValues[2] == "linkStyle")
    return match.groupValues[1] + adapted + match.groupValues[4]
  }

  /**
   * A named sequence background is an explicit source fill; recolor it for the active appearance.
   */
  fun adaptSequenceBackground(line: String): String {
    val match = RECT_STATEMENT.matchEntire(line) ?: BOX_STATEMENT.matchEntire(line) ?: return line
    val background = parseCssColor(match.groupValues[2]) ?: return line
    return adaptBackground(background)?.let { match.groupValues[1] + rgbValue(it) + match.groupValues[3] } ?: line
  }

  private fun adaptDeclarations(body: String, isEdge: Boolean): String {
    val content = body.trimEnd()
    // Trailing whitespace is cut off before splitting and reattached after joining, so the last
    // declaration is not altered by it.
    val trailing = body.substring(content.length)
    val declarations = splitDeclarations(content).map(::StyleDeclaration)
    val values = declarations.mapTo(mutableListOf()) { it.text }
    var fillBackground: Color? = null

    declarations.forEachIndexed { index, declaration ->
      val color = declaration.color ?: return@forEachIndexed
      when (declaration.name) {
        in FILL_PROPERTIES -> if (!isEdge) {
          val adapted = adaptFill(color)
          adapted?.let { values[index] = declaration.withColor(it) }
          // The blended fill is recorded even when it is kept unchanged, so later passes judge
          // text against what is actually drawn.
          fillBackground = ColorUtil.alphaBlending(adapted ?: color, canvas)
        }
        "stroke" -> adaptStroke(color)?.let { values[index] = declaration.withColor(it) }
      }
    }

    // In a light theme, a node without a fill gets no text check, because the text then sits on
    // the light canvas.
    val companionText = fillBackground
      ?: if (isEdge) edgeLabelBackground else if (dark) surface else null
    declarations.forEachIndexed { index, declaration ->
      val color = declaration.color ?: return@forEachIndexed
      if (declaration.name == "color" && companionText != null) {
        adaptText(color, companionText)?.let { values[index] = declaration.withColor(it) }
      }
    }

    val localFillBackground = fillBackground
    // A color is appended only when the source gave none; an existing color declaration was
    // already handled by the loop above.
    if (localFillBackground != null &&
        declarations.none { it.name == "color" } &&
        ColorUtil.getContrast(text, localFillBackground) < READABLE_TEXT_CONTRAST
    ) {
      values += "color:${ColorUtil.toHtmlColor(readableText(localFillBackground))}"
    }
    return values.joinToString(separator = ",") + trailing
  }

  private fun adaptFill(fill: Color): Color? {
    if (!dark) return null
    val effective = ColorUtil.alphaBlending(fill, canvas)
    if (ColorUtil.getContrast(text, effective) >= READABLE_TEXT_CONTRAST) return null

    // Mirror the fill's lightness on a white page into the dark canvas range.
    val hue = OklabColor.of(ColorUtil.alphaBlending(fill, Color.WHITE))
    val requested = max(
      canvasLightness + (1.0 - hue.lightness) * (1.0 - canvasLightness),
      canvasLightness + 0.06,
    )
    // The search steps darker by 0.005 and stops before going below zero. If no step reaches the
    // contrast, the unadjusted mirrored lightness is used.
    val targetLightness = (0..200).asSequence()
      .map { requested - it * 0.005 }
      .takeWhile { it >= 0.0 }
      .map { candidate ->
        hue.copy(lightness = candidate).toColorInGamut()
      }
      .firstOrNull { ColorUtil.getContrast(text, it) >= READABLE_TEXT_CONTRAST }
    return targetLightness ?: hue.copy(lightness = requested).toColorInGamut()
  }

  private fun adaptStroke(stroke: Color): Color? {
    if (!dark) return null
    val effective = ColorUtil.alphaBlending(stroke, canvas)
    if (ColorUtil.getContrast(effective, canvas) >= STROKE_CONTRAST) return null
    // If no lightness reaches 3:1 against the canvas, the stroke falls back to a text color that
    // is readable on the canvas.
    return nearestLightness(effective, canvas, STROKE_CONTRAST) ?: readableText(canvas)
  }

  private fun adaptText(color: Color, background: Color): Color? {
    val effective = ColorUtil.alphaBlending(color, background)
    if (ColorUtil.getContrast(effective, background) >= READABLE_TEXT_CONTRAST) return null
    return nearestLightness(effective, background, READABLE_TEXT_CONTRAST) ?: readableText(background)
  }

  private fun adaptBackground(background: Color): Color? {
    // Dark themes reuse fill mirroring. Light themes move the background's lightness until the
    // theme text reaches 4.5:1 on it, and return null if no step does.
    if (dark) return adaptFill(background)
    val effective = ColorUtil.alphaBlending(background, canvas)
    if (ColorUtil.getContrast(text, effective) >= READABLE_TEXT_CONTRAST) return null

    return nearestLightness(effective, text, READABLE_TEXT_CONTRAST)
  }

  /** Moves only OKLAB lightness, preserving the source hue. */
  private fun nearestLightness(color: Color, other: Color, minContrast: Double): Color? {
    val source = OklabColor.of(color)
    // Offsets grow by 0.005, with the darker candidate tried before the lighter one. Values
    // outside 0 to 1 are skipped, so the nearest passing lightness wins.
    return (0..200).asSequence()
      .flatMap { sequenceOf(source.lightness - it * 0.005, source.lightness + it * 0.005) }
      .filter { it in 0.0..1.0 }
      .map { source.copy(lightness = it).toColorInGamut() }
      .firstOrNull { ColorUtil.getContrast(it, other) >= minContrast }
  }

  /**
   * The theme text is preferred, then the canvas color; failing both, black or white is used,
   * whichever contrasts more.
   */
  private fun readableText(background: Color): Color =
    sequenceOf(text, canvas).firstOrNull { ColorUtil.getContrast(it, background) >= READABLE_TEXT_CONTRAST }
      ?: maxOf(Color.BLACK, Color.WHITE, compareBy { ColorUtil.getContrast(it, background) })
}
