package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

import com.intellij.air.frontend.session.view.gui.ui.prompt.components.AirPromptDockRowList
import com.intellij.ui.components.JBScrollPane
import com.intellij.util.ui.JBUI

import java.awt.Dimension

import kotlin.math.min

/** Wraps the rows list and caps the dock height by a fixed row cap and the chat surface height. */
internal class CappedDockScrollPane(
  rows: AirPromptDockRowList,
  private val panel: AirFollowUpQueueTabbedPanel,
) : JBScrollPane(rows) {
  override fun getPreferredSize(): Dimension {
    val size = super.getPreferredSize()
    // This cap allows 120 scaled pixels plus insets, more than the 96 used by the agents and tasks
    // panes.
    val rowCap = JBUI.scale(120) + insets.top + insets.bottom
    val cap = min(rowCap, queueDockMaxHeight(chatSurfaceHeight(panel)))
    if (size.height > cap) size.height = cap
    return size
  }

  /**
   * Pinned to the capped preferred size, so a layout never makes the dock taller than the cap.
   */
  override fun getMaximumSize(): Dimension = preferredSize
}
