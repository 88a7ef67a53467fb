/*
 * Scroll pane for the async tasks list whose preferred and maximum height are capped, so a long
 * list scrolls instead of growing the dock.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

import com.intellij.ui.components.JBScrollPane
import com.intellij.util.ui.JBUI

import java.awt.Dimension

import kotlin.math.min

internal class AsyncTasksScrollPane(
  private val panel: AirFollowUpQueueTabbedPanel,
  list: AsyncTasksListPanel,
) : JBScrollPane(list) {
  override fun getPreferredSize(): Dimension {
    val size = super.getPreferredSize()
    val rowCap = JBUI.scale(96) + insets.top + insets.bottom
    // Example at scale 1 with 1-pixel insets: rowCap is 98, so a 200-high list gets height 98
    // unless queueDockMaxHeight returns less.
    val cap = min(rowCap, queueDockMaxHeight(chatSurfaceHeight(panel)))
    if (size.height > cap) size.height = cap
    return size
  }

  override fun getMaximumSize(): Dimension = preferredSize
}
