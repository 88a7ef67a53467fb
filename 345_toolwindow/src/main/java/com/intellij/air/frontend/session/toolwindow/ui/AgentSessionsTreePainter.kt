package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.ui.tree.ui.Control
import com.intellij.util.ui.JBUI
import java.awt.Component
import java.awt.Graphics

/**
 * Tree painter for the sessions panel that lays out controls and renderers by indent level.
 * Rows with a [SessionTreeRowControl] supply their own indent level and gutters; other rows derive
 * the level from their depth, skipping one level for depth >= 2 when [collapseTopLevelChildIndent]
 * returns true. Controls are painted only for non-leaf rows below the root.
 */
internal class AgentSessionsTreePainter(
  private val collapseTopLevelChildIndent: () -> Boolean,
) : Control.Painter {
  /**
   * Getters rescale on every access, so offsets follow the current UI scale.
   */
  private val inset: Int get() = JBUI.scale(8)
  private val slot: Int get() = JBUI.scale(16)
  private val iconGap: Int get() = JBUI.scale(6)
  private val chevronGap: Int get() = JBUI.scale(8)
  /**
   * At scale 1 one indent level is 16 + 6 = 22 px, and the chevron slot is 22 - 8 = 14 px.
   */
  private val level: Int get() = slot + iconGap
  private val chevronSlot: Int get() = level - chevronGap

  private fun indentOf(control: Control, depth: Int): Int {
    val levels = if (control is SessionTreeRowControl) {
      control.indentLevel
    } else {
      fallbackLevelOf(depth)
    }
    return levels * level
  }

  private fun fallbackLevelOf(depth: Int): Int {
    // With collapsing, depths 1 and 2 both map to level 0 and depth 3 maps to level 1. Without it,
    // depth 2 maps to level 1.
    val effectiveDepth = if (collapseTopLevelChildIndent() && depth >= 2) depth - 1 else depth
    // Keeps the root (depth 0) at level 0 rather than -1.
    return (effectiveDepth - 1).coerceAtLeast(0)
  }

  override fun getControlOffset(control: Control, depth: Int, leaf: Boolean): Int {
    // Returns -1 to mean "no control" for leaves and the root; paint relies on it.
    if (leaf || depth <= 0) return -1
    val gutter = if (control is SessionTreeRowControl) control.controlGutter else inset
    return indentOf(control, depth) + gutter
  }

  override fun getRendererOffset(control: Control, depth: Int, leaf: Boolean): Int {
    // The default offset leaves one level for the chevron. At scale 1, level 1 gives 22 + 8 + 22 =
    // 52 px.
    val gutter = if (control is SessionTreeRowControl) control.rendererGutter(leaf) else inset + level
    return indentOf(control, depth) + gutter
  }

  override fun paint(c: Component, g: Graphics, x: Int, y: Int, width: Int, height: Int, control: Control, depth: Int, leaf: Boolean, expanded: Boolean, selected: Boolean) {
    if (leaf || depth <= 0) return
    val offset = getControlOffset(control, depth, leaf)
    if (offset < 0) return
    val isHeader = control is SessionTreeRowControl && control.isHeader
    // Header rows paint the control across their own width; other rows get only the chevron slot.
    val controlWidth = if (isHeader) (control as SessionTreeRowControl).width else chevronSlot
    control.paint(c, g, x + offset, y, controlWidth, height, expanded, selected)
  }
}
