/*
 * Measures, paints and hit-tests one context plate drawn as an editor inlay, with the inset
 * carving the plate out of the inlay's width. Width is measured at the editor's plain font and
 * painting uses the same font and inset offsets, so painted and measured sizes agree. Hit-testing
 * turns a point into an x relative to the inlay, and hover is derived from that hit. Hover is
 * stored in the chip, so reads and writes go through to it.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.openapi.editor.Inlay
import com.intellij.openapi.editor.colors.EditorColors
import com.intellij.openapi.editor.colors.EditorFontType

import java.awt.Color
import java.awt.Font
import java.awt.Graphics2D
import java.awt.Point
import java.awt.Rectangle
import java.awt.geom.Rectangle2D

import kotlin.math.abs

/**
 * Geometry and hit-testing for one context plate inside an [AgentPromptInlineChipRenderer] element.
 *
 * When [selected] is set, the plate paints a selection-colored fill below the text.
 * Hover is delegated to the [chip].
 */
class AgentPromptInlineChipPlate(
  private val chip: AgentPromptContextChip,
  private val inset: AgentPromptInlineChipInset,
) {
  var selected: Boolean = false
  var hover: AgentPromptChipHover
    get() = chip.hover
    set(value) {
      chip.hover = value
    }

  val hovered: Boolean
    get() = chip.hover != AgentPromptChipHover.NONE

  /**
   * The chip is measured against its maximum plate width minus the inset's budget, and the inset
   * then adds its margins back to give the full element width.
   */
  fun elementWidth(inlay: Inlay<*>): Int =
    inset.elementWidth(
      chip.measurePlateWidth(
        hostComponent = inlay.editor.contentComponent,
        available = inset.plateBudget(AgentPromptContextChip.maximumPlateWidth),
        textFont = promptTextFont(inlay),
      )
    )

  fun paint(inlay: Inlay<*>, graphics: Graphics2D, targetRegion: Rectangle2D) {
    // Skip when the region isn't the real inlay position.
    if (!isInlayPosition(inlay, targetRegion)) {
      return
    }
    val selectionColor: Color? =
      if (selected) inlay.editor.colorsScheme.getColor(EditorColors.SELECTION_BACKGROUND_COLOR) else null
    if (selectionColor != null) {
      // Paint the selection fill below the text.
      graphics.color = selectionColor
      graphics.fill(targetRegion)
    }
    // Clamp so the plate never grows taller than a line shorter than the standard plate height.
    val plateHeight = minOf(inlay.heightInPixels, AgentPromptContextChip.plateHeight)
    val textFont = promptTextFont(inlay)
    val host = inlay.editor.contentComponent
    val lineTopY = targetRegion.y.toInt()
    chip.paint(
      host = host,
      graphics = graphics,
      bounds = Rectangle(
        targetRegion.x.toInt() + inset.plateStartX(),
        chip.plateTopInLine(host, lineTopY, inlay.heightInPixels, inlay.editor.ascent, plateHeight, textFont),
        inset.plateWidth(inlay.widthInPixels),
        plateHeight,
      ),
      selectionColor = selectionColor,
      textFont = textFont,
    )
  }

  // Measure the plate at the same font the text is painted with, so measure == paint.
  private fun promptTextFont(inlay: Inlay<*>): Font =
    inlay.editor.colorsScheme.getFont(EditorFontType.PLAIN)

  private fun isInlayPosition(inlay: Inlay<*>, targetRegion: Rectangle2D): Boolean {
    // Without known bounds the region can't be checked, so painting goes ahead. Otherwise the
    // region counts as the inlay only if its x is within one pixel of the inlay's x.
    val bounds = inlay.bounds ?: return true
    return abs(targetRegion.x - bounds.x.toDouble()) < 1.0
  }

  fun hit(inlay: Inlay<*>, point: Point): AgentPromptInlineChipHit {
    val bounds = inlay.bounds ?: return AgentPromptInlineChipHit.OUTSIDE
    return hit(bounds.width, point.x - bounds.x)
  }

  /**
   * Order matters: the remove zone is checked before the action zone, so where they overlap the
   * close glyph wins. Both checks take x relative to the plate start.
   */
  fun hit(elementWidth: Int, relativeX: Int): AgentPromptInlineChipHit = when {
    !inset.containsX(elementWidth, relativeX) -> AgentPromptInlineChipHit.OUTSIDE
    chip.isRemoveX(inset.plateWidth(elementWidth), relativeX - inset.plateStartX()) -> AgentPromptInlineChipHit.CLOSE_GLYPH
    chip.isActionX(relativeX - inset.plateStartX()) -> AgentPromptInlineChipHit.ACTION_GLYPH
    else -> AgentPromptInlineChipHit.BODY
  }

  fun hoverAt(inlay: Inlay<*>, point: Point): AgentPromptChipHover = when (hit(inlay, point)) {
    AgentPromptInlineChipHit.OUTSIDE -> AgentPromptChipHover.NONE
    AgentPromptInlineChipHit.ACTION_GLYPH -> AgentPromptChipHover.ACTION
    // A close-glyph hit shares the plate hover, and only the action glyph gets its own hover.
    AgentPromptInlineChipHit.BODY,
    AgentPromptInlineChipHit.CLOSE_GLYPH -> AgentPromptChipHover.PLATE
  }

  fun containsPoint(inlay: Inlay<*>, point: Point): Boolean =
    hit(inlay, point) != AgentPromptInlineChipHit.OUTSIDE

  fun plateBounds(inlay: Inlay<*>): Rectangle? {
    val bounds = inlay.bounds ?: return null
    return Rectangle(bounds.x + inset.plateStartX(), bounds.y, inset.plateWidth(bounds.width), bounds.height)
  }

  fun closeGlyphBounds(inlay: Inlay<*>): Rectangle? {
    val bounds = inlay.bounds ?: return null
    // The close glyph is a removeHitWidth-wide strip that ends at the plate's right edge and spans
    // the full inlay height.
    val plateEnd = bounds.x + inset.plateEndX(bounds.width)
    return Rectangle(
      plateEnd - AgentPromptContextChip.removeHitWidth,
      bounds.y,
      AgentPromptContextChip.removeHitWidth,
      bounds.height,
    )
  }

  fun actionGlyphBounds(inlay: Inlay<*>): Rectangle? {
    // With no action segment there is no action glyph area, so this returns null even when bounds
    // exist.
    if (chip.actionSegmentWidth == 0) return null
    val bounds = inlay.bounds ?: return null
    return Rectangle(bounds.x + inset.plateStartX(), bounds.y, chip.actionSegmentWidth, bounds.height)
  }
}
