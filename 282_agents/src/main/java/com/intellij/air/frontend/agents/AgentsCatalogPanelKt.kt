/*
 * Builds the transparent, left-aligned Swing panel that lays agent cards out in a reflowing grid,
 * with spacing chosen by card style.
 */
@file:JvmName("AgentsCatalogPanelKt")

package com.intellij.air.frontend.agents

import com.intellij.util.ui.JBUI
import java.awt.Dimension
import javax.swing.JComponent
import javax.swing.JPanel

private const val OFFERED_CARD_HGAP = 30

private const val OFFERED_CARD_VGAP = 22

private const val MANAGE_PRESETS_ACTION_ID: String = "AgentSessionPreset.Manage"

private const val MANAGE_PRESETS_ACTION_PLACE: String = "AirAgentsPage"

private const val MANAGE_PRESETS_LINK_NAME: String = "air-agents-page-manage-presets"

internal fun createAgentCardGrid(style: AgentCardStyle, packing: ReflowingGridPacking): JPanel {
  // Offered cards get 30 by 22 gaps; every other style uses 12 both ways, and JBUI.scale then
  // adjusts them to the UI scale.
  val hgap = if (style == AgentCardStyle.OFFERED) OFFERED_CARD_HGAP else 12
  val vgap = if (style == AgentCardStyle.OFFERED) OFFERED_CARD_VGAP else 12
  return object : JPanel(ReflowingGridLayout(JBUI.scale(hgap), JBUI.scale(vgap), packing = packing)) {
    /**
     * Unbounded width with preferred height lets a box-layout parent stretch the grid sideways but
     * never taller than its rows need.
     */
    override fun getMaximumSize(): Dimension = Dimension(Int.MAX_VALUE, preferredSize.height)
  }.apply {
    isOpaque = false
    alignmentX = JComponent.LEFT_ALIGNMENT
  }
}
