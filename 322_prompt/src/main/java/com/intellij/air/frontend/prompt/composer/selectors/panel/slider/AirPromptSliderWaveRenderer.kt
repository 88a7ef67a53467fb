/*
 * Paints the slider's filled part as four layers on a clipped copy of the graphics context. The
 * layers are a grid of 2-pixel cells dithered between the source and target colors, highlight
 * cells, two-cell glitch blocks, and a final target-color overlay. They run in that order, so each
 * layer paints over the one before it. The first three layers share one AirPromptSliderWaveField
 * built from progress, fill width and origin. Dithering compares a field value with a 4x4
 * ordered-threshold matrix.
 */
package com.intellij.air.frontend.prompt.composer.selectors.panel.slider

import java.awt.Color
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.geom.RoundRectangle2D
import kotlin.math.ceil
import kotlin.math.floor

// Paints the slider fill as a Bayer-dithered wave with glitch blocks on top
internal class AirPromptSliderWaveRenderer(private val blocks: AirPromptSliderBlockRanks) {

  fun paint(g: Graphics2D, activation: AirPromptSliderActivation, progress: Double, geometry: AirPromptSliderWaveGeometry) {
    // Works on a copy so the clip and rendering hint stay off the caller's context; the finally
    // block disposes it even if a layer throws.
    val frame = g.create() as Graphics2D
    try {
      val width = geometry.fillWidth
      frame.clip(RoundRectangle2D.Double(0.0, 0.0, width, TRACK_HEIGHT, TRACK_ARC, TRACK_ARC))
      // With antialiasing off, filled cells keep hard pixel edges.
      frame.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF)

      val field = AirPromptSliderWaveField(progress, width, geometry.originX)
      paintCells(frame, activation, field, width)
      paintHighlights(frame, activation, field, progress, width)
      paintBlocks(frame, activation, field, progress, width)
      paintOverlay(frame, activation, progress, width)
    }
    finally {
      frame.dispose()
    }
  }

  private fun paintCells(g: Graphics2D, activation: AirPromptSliderActivation, field: AirPromptSliderWaveField, width: Double) {
    // The grid covers ceil(width / 2) columns and 12 rows; for example, width 45.0 gives 23
    // columns. The last row runs to y = 24, and the rounded clip trims it.
    forEachCell(width) { column, row ->
      val coverage = field.coverage(field.distance(column * CELL + CELL / 2.0, row * CELL + CELL / 2.0))
      g.color = if (coverage > threshold(row, column)) activation.target else activation.from
      g.fillRect(column * CELL, row * CELL, CELL, CELL)
    }
  }

  private fun paintHighlights(g: Graphics2D, activation: AirPromptSliderActivation, field: AirPromptSliderWaveField, progress: Double, width: Double) {
    // No highlights are drawn once the fill is complete.
    if (progress >= 1.0) return
    forEachCell(width) { column, row ->
      val distance = field.distance(column * CELL + CELL / 2.0, row * CELL + CELL / 2.0)
      // The threshold is read at an offset of (1, 2), so the highlight dither pattern does not
      // line up with the base cells' pattern.
      if (field.envelope(distance) > threshold(row + 1, column + 2)) {
        g.color = activation.highlight(field.coverage(distance))
        g.fillRect(column * CELL, row * CELL, CELL, CELL)
      }
    }
  }

  private fun paintBlocks(g: Graphics2D, activation: AirPromptSliderActivation, field: AirPromptSliderWaveField, progress: Double, width: Double) {
    // For example, progress 0.5 gives step 10, so every rank is shifted by 10 * 0.618 = 6.18 and
    // wrapped by % 1.0.
    val step = floor(progress * GLITCH_RATE).toInt()
    // Blocks are two cells wide and one cell high
    val columns = ceil(width / (CELL * 2)).toInt()
    val rows = ceil(TRACK_HEIGHT / CELL).toInt()
    for (row in 0 until rows) {
      for (column in 0 until columns) {
        val blockX = column * CELL * 2
        val blockY = row * CELL
        // Samples the field at the block's centre, which is x + 2 and y + 1 for a 4x2 block.
        val distance = field.distance(blockX + CELL.toDouble(), blockY + CELL / 2.0)
        if (field.envelope(distance) < MIN_BLOCK_ENVELOPE) {
          continue
        }
        val state = (blocks.rank(column, row) + step * GLITCH_STEP) % 1.0
        blockColor(state, activation, field.coverage(distance))?.let {
          g.color = it
          g.fillRect(blockX, blockY, CELL * 2, CELL)
        }
      }
    }
  }

  private fun paintOverlay(g: Graphics2D, activation: AirPromptSliderActivation, progress: Double, width: Double) {
    // The argument is 0 at progress 0.78 and 1 at progress 1.0.
    val alpha = AirPromptSliderWaveField.smooth((progress - 0.78) / 0.22)
    g.color = activation.target.withAlpha(alpha)
    g.fillRect(0, 0, ceil(width).toInt(), ceil(TRACK_HEIGHT).toInt())
  }

  /**
   * States between 0.20 and 0.90 give null, and those blocks are left unpainted.
   */
  private fun blockColor(state: Double, activation: AirPromptSliderActivation, coverage: Double): Color? = when {
    state < SOURCE_BLOCK_END -> activation.sourceBlock
    state < TARGET_BLOCK_END -> activation.targetBlock
    state > FLASH_BLOCK_START -> activation.highlight(coverage + 0.2)
    else -> null
  }

  private inline fun forEachCell(width: Double, action: (column: Int, row: Int) -> Unit) {
    for (row in 0 until ceil(TRACK_HEIGHT / CELL).toInt()) {
      for (column in 0 until ceil(width / CELL).toInt()) {
        action(column, row)
      }
    }
  }

  /**
   * Returns values from 0.03125 to 0.96875. For example, row 0 and column 1 read 8, giving 8.5 /
   * 16 = 0.53125.
   */
  private fun threshold(row: Int, column: Int): Double = (BAYER[row % 4][column % 4] + 0.5) / 16.0

  private companion object {
    const val CELL = 2
    const val TRACK_HEIGHT = 23.0
    const val TRACK_ARC = 12.0
    const val MIN_BLOCK_ENVELOPE = 0.12
    val BAYER = arrayOf(
      intArrayOf(0, 8, 2, 10),
      intArrayOf(12, 4, 14, 6),
      intArrayOf(3, 11, 1, 9),
      intArrayOf(15, 7, 13, 5),
    )

    // Each glitch step shifts the block ranks by GLITCH_STEP, cycling which blocks get
    // the source, target and flash colors.
    const val GLITCH_RATE = 20
    const val GLITCH_STEP = 0.618
    const val SOURCE_BLOCK_END = 0.14
    const val TARGET_BLOCK_END = 0.20
    const val FLASH_BLOCK_START = 0.90
  }
}
