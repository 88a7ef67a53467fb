package com.intellij.air.frontend.agents

import com.intellij.util.ui.JBUI
import java.awt.Component
import java.awt.Container
import java.awt.Dimension
import java.awt.Insets
import java.awt.LayoutManager

/**
 * Width-driven grid packing with one to three columns, chosen from the available width.
 *
 * ROW_MAJOR packs the children row by row, each row as tall as its tallest child.
 *
 * BANDED lays out the [AgentBox] children first, one band per row of boxes; empty cells of the
 * last box band take stacks of up to 3 other children sharing the box height. The remaining
 * children follow in bands of up to 3 rows.
 */
internal class ReflowingGridLayout(
  private val hgap: Int,
  private val vgap: Int,
  private val packing: ReflowingGridPacking = ReflowingGridPacking.ROW_MAJOR,
) : LayoutManager {
  /**
   * Children are read from parent.components, so nothing is tracked here.
   */
  override fun addLayoutComponent(name: String?, comp: Component?) {}
  override fun removeLayoutComponent(comp: Component?) {}

  override fun preferredLayoutSize(parent: Container): Dimension = layoutSize(parent, widthToMeasureAt(parent))
  /**
   * Measured at width 0, which always yields a single column of width 0.
   */
  override fun minimumLayoutSize(parent: Container): Dimension = layoutSize(parent, 0)

  /**
   * The width to pack at when measuring [parent]: its own width once it has been laid out,
   * otherwise the width of the nearest laid-out ancestor minus the horizontal insets of the
   * ancestors walked up to and including it.
   */
  private fun widthToMeasureAt(parent: Container): Int {
    // A container not yet laid out has width 0, so measuring at that width would always give one
    // column.
    if (parent.width > 0) return parent.width
    var horizontalInsets = 0
    var ancestor: Container? = parent.parent
    while (ancestor != null) {
      val i: Insets = ancestor.insets
      horizontalInsets += i.left + i.right
      if (ancestor.width > 0) return (ancestor.width - horizontalInsets).coerceAtLeast(0)
      ancestor = ancestor.parent
    }
    return 0
  }

  override fun layoutContainer(parent: Container) {
    val insets = parent.insets
    val available = parent.width - insets.left - insets.right
    val cols = columnsFor(available)
    // Integer division leaves any remainder unused at the right: 1000 px, hgap 10 and three
    // columns give 326 each.
    val colWidth = (available - hgap * (cols - 1)) / cols
    var y = insets.top
    for (band in bands(parent, cols)) {
      for (slot in band.slots) {
        slot.component.setBounds(
          insets.left + slot.col * (colWidth + hgap),
          y + slot.y,
          colWidth,
          slot.height,
        )
      }
      y += band.height + vgap
    }
  }

  private fun layoutSize(parent: Container, width: Int): Dimension {
    val insets = parent.insets
    val available = (width - insets.left - insets.right).coerceAtLeast(0)
    val cols = columnsFor(available)
    val colWidth = if (available > 0) (available - hgap * (cols - 1)) / cols else 0
    // Each band adds a trailing vgap; one is removed below, and no children give height 0.
    val height = bands(parent, cols).sumOf { it.height + vgap }
    return Dimension(
      colWidth * cols + hgap * (cols - 1),
      (height - vgap).coerceAtLeast(0) + insets.top + insets.bottom,
    )
  }

  private fun bands(parent: Container, cols: Int): List<GridBand> {
    val items = parent.components.toList()
    if (items.isEmpty()) return emptyList()
    return when (packing) {
      ReflowingGridPacking.ROW_MAJOR -> items.chunked(cols).map { row ->
        val height = row.maxOf { it.preferredSize.height }
        GridBand(height, row.mapIndexed { col, comp -> GridSlot(comp, col, 0, height) })
      }
      ReflowingGridPacking.BANDED -> bandedBands(items, cols)
    }
  }

  private fun bandedBands(items: List<Component>, cols: Int): List<GridBand> {
    val boxes = items.filterIsInstance<AgentBox>()
    val workers = items.filterNot { it is AgentBox }
    // Ceiling division: 4 boxes in 3 columns give 2 box bands and capacity 6, leaving cells 4 and
    // 5 for stacks.
    val orchestrators = (boxes.size + cols - 1) / cols
    val capacity = orchestrators * cols

    // Empty cells after the last box each take a stack of up to 3 other children, which share
    // the cell's height one below the other.
    val filledByDescent = HashMap<Int, List<Component>>()
    var nextWorker = 0
    for (cell in boxes.size until capacity) {
      if (nextWorker >= workers.size) break
      val stack = workers.subList(nextWorker, minOf(nextWorker + 3, workers.size))
      filledByDescent[cell] = stack
      nextWorker += stack.size
    }

    val orchestratorBands = (0 until orchestrators).map { band ->
      val indices = band * cols until (band + 1) * cols
      // Band height comes from the boxes only; the stacked children's preferred heights are
      // ignored.
      val descentHeight = indices.mapNotNull { boxes.getOrNull(it)?.preferredSize?.height }.maxOrNull() ?: 0
      // Always sized for three stacked rows with two gaps, even when a stack is shorter: height
      // 200 and vgap 10 give 60 each.
      val taskHeight = (descentHeight - 2 * vgap) / 3
      val slots = ArrayList<GridSlot>()
      for (i in indices) {
        val col = i - band * cols
        boxes.getOrNull(i)?.let { slots.add(GridSlot(it, col, 0, descentHeight)) }
        filledByDescent[i]?.forEachIndexed { row, task ->
          slots.add(GridSlot(task, col, row * (taskHeight + vgap), taskHeight))
        }
      }
      GridBand(descentHeight, slots)
    }

    val remainingWorkers = workers.subList(nextWorker, workers.size)
    // Children left over after the stacks go in bands of up to three rows of cols each.
    val workerBands = remainingWorkers.chunked(cols * 3).map { band ->
      val slots = ArrayList<GridSlot>()
      var y = 0
      for (row in band.chunked(cols)) {
        val height = row.maxOf { it.preferredSize.height }
        row.forEachIndexed { col, comp -> slots.add(GridSlot(comp, col, y, height)) }
        y += height + vgap
      }
      GridBand((y - vgap).coerceAtLeast(0), slots)
    }
    return orchestratorBands + workerBands
  }

  private fun columnsFor(available: Int): Int = when {
    available >= MIN_THREE_COLUMN_WIDTH -> 3
    available >= MIN_TWO_COLUMN_WIDTH -> 2
    else -> 1
  }

  /**
   * Getters, so the thresholds are scaled again on each call rather than once.
   */
  private companion object {
    val MIN_TWO_COLUMN_WIDTH: Int
      get() = JBUI.scale(620)

    val MIN_THREE_COLUMN_WIDTH: Int
      get() = JBUI.scale(940)
  }
}
