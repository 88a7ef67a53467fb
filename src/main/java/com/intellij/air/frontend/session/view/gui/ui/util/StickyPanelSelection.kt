package com.intellij.air.frontend.session.view.gui.ui.util

import java.awt.Rectangle

/**
 * Pure selection rule behind the sticky toggle: of the overflowing panels overlapping the viewport,
 * show the lowest one whose depth above the viewport bottom reaches the threshold while its in-panel
 * toggle is still below the viewport.
 *
 * "Depth" is the visible part of the panel measured up from the viewport bottom (from the panel top,
 * or the viewport top once the panel top scrolled past it). Below the threshold a lower panel does
 * not qualify, so the selection keeps the upper panel.
 */
object StickyPanelSelection {
  /**
   * Range of candidate indices overlapping [visible]. Expects candidates ordered by document position,
   * so their rects are monotonic and both bounds can be found by binary search.
   */
  fun visibleRange(visible: Rectangle, candidateCount: Int, boundsAt: (Int) -> Rectangle): IntRange {
    // Also covers a zero-width or zero-height viewport.
    if (candidateCount == 0 || visible.isEmpty) return IntRange.EMPTY
    val viewportBottom = visible.y + visible.height
    // First panel not entirely above the viewport: bottom edge past the viewport top.
    val first = lowerBound(candidateCount) { with(boundsAt(it)) { y + height > visible.y } }
    // First panel starting at or below the viewport bottom.
    val last = lowerBound(candidateCount) { boundsAt(it).y >= viewportBottom }
    // For example, with visible y = 100 and height 200 (bottom 300), and panels spanning [0,90),
    // [90,250), [250,400) and [400,…), first = 1 and last = 3, which gives 1 until 3.
    return if (first < last) first until last else IntRange.EMPTY
  }

  /** First index in `[0, size)` for which [atOrAfter] holds, assuming it holds for an ascending suffix. */
  private fun lowerBound(size: Int, atOrAfter: (Int) -> Boolean): Int {
    var lo = 0
    var hi = size
    while (lo < hi) {
      // ushr keeps the midpoint non-negative even if lo + hi overflows.
      val mid = (lo + hi) ushr 1
      if (atOrAfter(mid)) hi = mid else lo = mid + 1
    }
    return lo
  }

  /**
   * Expects [candidates] in document order (top to bottom). Returns the index of the winner or -1.
   */
  fun select(visible: Rectangle, thresholdPx: Int, candidates: List<Candidate>): Int {
    var best = -1
    for ((index, candidate) in candidates.withIndex()) {
      // Later qualifiers overwrite earlier ones, so the lowest qualifying panel wins.
      if (qualifies(visible, thresholdPx, candidate.rect, candidate.overflow, candidate.inlineToggleTop)) best = index
    }
    return best
  }

  fun qualifies(visible: Rectangle, thresholdPx: Int, rect: Rectangle, overflow: Boolean, inlineToggleTop: Int): Boolean {
    if (!overflow) return false
    val viewportBottom = visible.y + visible.height
    // Sticky only while the panel starts above the viewport bottom and its in-panel toggle is hidden below it.
    if (rect.y >= viewportBottom || inlineToggleTop < viewportBottom) return false
    // For example, with a viewport bottom of 300 and visible y = 100, a panel top at 220 gives
    // depth 80; a panel top at 50 is clamped to 100, giving depth 200.
    val depth = viewportBottom - maxOf(rect.y, visible.y)
    return depth >= thresholdPx
  }

  class Candidate(val rect: Rectangle, val overflow: Boolean, val inlineToggleTop: Int)
}
