package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import com.intellij.air.frontend.svg.SvgHeightRatios
import com.intellij.air.frontend.svg.fitSvgHeight
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ui.JBUI
import java.awt.Dimension
import java.awt.geom.Dimension2D
import kotlin.math.min
import org.jetbrains.annotations.ApiStatus

/**
 * How a diagram surface translates a target box into its own presentation: the box height for a
 * viewport width and the scale the diagram is drawn at.
 */
@ApiStatus.Internal
internal enum class MarkdownDiagramLayout(
  val band: SvgHeightRatios,
  val preferredAspectRatio: Double?,
  val padding: Int,
) {
  /** Chat: width-driven, and scaled by the viewport so text stays readable. */
  CHAT(band = SvgHeightRatios(minAspectRatio = 1.0 / 3.0, maxAspectRatio = 3.0 / 2.0), preferredAspectRatio = null, padding = 12),

  /** Option row: fits the diagram inside its box. */
  OPTION_ROW(band = SvgHeightRatios(minAspectRatio = 0.0, maxAspectRatio = 1.0 / 2.0), preferredAspectRatio = 6.0, padding = 0);

  /** The panel height for a diagram of [diagram] size in a [width]-wide viewport. */
  internal fun boxHeight(width: Int, diagram: Dimension2D?, frameInsets: Int, smallestFontSize: Double? = null): Int = when {
    // Without a usable diagram size the height comes from the viewport width and the band alone,
    // so a zero size never reaches a division.
    diagram == null || diagram.width <= 0 || diagram.height <= 0 -> fitSvgHeight(width, band)
    this == CHAT -> {
      // Frame insets plus padding on both sides. The diagram is scaled to the width left over, and
      // the insets are added back to the height.
      val insets = frameInsets + 2 * JBUI.scale(padding)
      // E.g. insets 40, width 600, diagram 1120x400, no font size: scale 560/1120 = 0.5, height
      // 200 + 40 = 240.
      diagramPixels(diagram.height * readableScale(width - insets, diagram.width, smallestFontSize)) + insets
    }
    else -> fitSvgHeight(width, diagram.width, diagram.height, band, frameInsets)
  }

  /** The scale that draws [diagram] default-sized but shrinks it to fit [box]. */
  internal fun autoScale(box: Dimension, diagram: Dimension2D, smallestFontSize: Double?): Double = when (this) {
    CHAT -> readableScale(box.width, diagram.width, smallestFontSize)
    OPTION_ROW -> fitScale(box, diagram)
  }

  companion object {
    /** The smallest glyph size, in points, a diagram may keep while the whole image is fitted to the chat column. */
    const val MINIMUM_READABLE_FONT_SIZE: Float = 12f

    internal fun readableScale(availableWidth: Int, diagramWidth: Double, smallestFontSize: Double?): Double {
      // A diagram that already fits, or a non-positive width, keeps scale 1. This scale never
      // enlarges.
      if (availableWidth <= 0 || diagramWidth <= availableWidth) return 1.0
      val fit = availableWidth.toDouble() / diagramWidth
      // Shrinking is refused if the smallest font would drop below the scaled 12 pt floor, and the
      // diagram stays at full size. With no known font size it always fits.
      return if (smallestFontSize == null || smallestFontSize * fit >= JBUIScale.scale(MINIMUM_READABLE_FONT_SIZE)) fit else 1.0
    }

    internal fun fitScale(box: Dimension, diagram: Dimension2D): Double {
      if (box.width <= 0 || box.height <= 0 || diagram.width <= 0 || diagram.height <= 0) return 1.0
      // The tighter axis ratio, capped at 1. E.g. box 300x100 and diagram 600x100 give 0.5.
      return min(1.0, min(box.width.toDouble() / diagram.width, box.height.toDouble() / diagram.height))
    }
  }
}
