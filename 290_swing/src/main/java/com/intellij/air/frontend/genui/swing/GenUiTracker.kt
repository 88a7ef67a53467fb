/*
 * Draws a row of equal-width rounded blocks across the full width, one per block. paint and itemAt
 * split the width by block count the same way, so a pointer x maps back to the block drawn under
 * it.
 */
package com.intellij.air.frontend.genui.swing

import com.intellij.util.ui.JBUI
import java.awt.Dimension
import java.awt.Graphics2D
import java.awt.geom.RoundRectangle2D
import kotlin.math.max

/** Dense strip of equal blocks, colored by tone. */
internal class GenUiTracker : GenUiPaintedChart<GenUiTrackerBlock>() {

  override fun getPreferredSize(): Dimension = Dimension(JBUI.scale(200), JBUI.scale(32))

  /**
   * An empty tooltip string becomes null.
   */
  override fun tooltip(data: List<GenUiTrackerBlock>, index: Int): String? =
    data[index].tooltip.takeIf { it.isNotEmpty() }

  override fun paint(g: Graphics2D, data: List<GenUiTrackerBlock>) {
    if (data.isEmpty()) return
    // With width 200 and 10 blocks, each slot is 20 pixels.
    val slot = width.toDouble() / data.size
    val arc = JBUI.scale(3).toDouble()
    data.forEachIndexed { i, block ->
      g.color = chartColor(block.tone.ifEmpty { "neutral" }, i)
      // The gap is cut from each slot; max keeps every block at least 1 pixel wide when slots are
      // narrower than the gap.
      g.fill(RoundRectangle2D.Double(i * slot, 0.0, max(1.0, slot - gap), height.toDouble(), arc, arc))
    }
  }

  /**
   * Width 200, 10 blocks, x 45 gives 450 / 200 = 2; an x at or past the width falls outside the
   * indices and gives null.
   */
  override fun itemAt(data: List<GenUiTrackerBlock>, x: Int, y: Int): Int? =
    if (data.isEmpty() || width <= 0) null else (x * data.size / width).takeIf { it in data.indices }

  private val gap get() = JBUI.scale(2)
}
