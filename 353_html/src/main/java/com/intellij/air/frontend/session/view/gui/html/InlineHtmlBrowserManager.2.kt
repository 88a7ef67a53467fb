/*
 * Orders page ids so those whose rectangles intersect the viewport come first, sorted top to
 * bottom, and only those are marked active.
 */
package com.intellij.air.frontend.session.view.gui.html

import java.awt.Rectangle

internal fun inlineHtmlPageOrder(
  ids: Collection<Int>,
  rects: Map<Int, Rectangle>,
  viewport: Rectangle,
): InlineHtmlPageOrder {
  val visible = ids.filter { rects[it]?.intersects(viewport) == true }.sortedBy { rects.getValue(it).y }
  // Among the pages outside the viewport, ids with no rectangle sort last.
  val others = ids.filter { it !in visible }.sortedWith(compareBy(nullsLast(naturalOrder<Int>())) { rects[it]?.y })
  return InlineHtmlPageOrder(ids = visible + others, active = visible.toSet())
}
