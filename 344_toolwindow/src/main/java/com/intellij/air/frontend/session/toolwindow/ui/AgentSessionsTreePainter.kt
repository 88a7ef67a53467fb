package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.tree.SessionTreePresentation
import com.intellij.ide.ui.UISettings
import com.intellij.ui.tree.ui.Control
import com.intellij.util.ui.JBUI.scale
import java.awt.Component
import java.awt.Graphics

// Tree control painter that places chevrons and renderers using the session tree's own insets and indents,
// or delegates to the platform painter (shifted by the inset) when the presentation uses platform row geometry.
private class AgentSessionsTreePainter(
  private val presentation: () -> SessionTreePresentation,
  private val topLevelChevronOnHover: () -> Boolean, // true = no chevron slot for top-level rows
  private val topLevelRowsReserveChevronSlot: () -> Boolean, // true = top-level rows keep a chevron slot
  private val collapseTopLevelChildIndent: () -> Boolean, // true = rows below the top level lose one indent level
) : Control.Painter {
  private val platformPainter: Control.Painter?
    get() = if (!presentation().usesPlatformRowGeometry) {
      null
    }
    else if (UISettings.instanceOrNull?.compactTreeIndents == true) {
      Control.Painter.COMPACT
    }
    else {
      Control.Painter.DEFAULT
    }

  // A negative offset means "no chevron" and is passed through unchanged.
  private fun withInset(platformOffset: Int): Int = if (platformOffset < 0) platformOffset else platformOffset + inset

  private val inset get() = scale(8)
  private val slot get() = scale(16)
  private val iconGap get() = scale(6)
  private val chevronGap get() = scale(8)
  private val chevronToIcon get() = slot + iconGap
  /**
   * At scale 1: chevronToIcon = 16 + 6 = 22 and chevronSlot = 22 - 8 = 14, so the chevron is 14
   * wide with an 8 gap before the icon.
   */
  private val chevronSlot get() = chevronToIcon - chevronGap
  private val indentStep get() = scale(12)

  private fun indentOf(control: Control, depth: Int): Int =
    (if (control is SessionTreeRowControl) control.indentLevel else fallbackLevelOf(depth)) * indentStep

  private fun fallbackLevelOf(depth: Int): Int {
    // With collapsing, depths 2 and 3 map to levels 0 and 1; without it they map to levels 1 and
    // 2, and depth 1 is always level 0.
    val normalizedDepth = if (collapseTopLevelChildIndent() && depth >= 2) depth - 1 else depth
    return (normalizedDepth - 1).coerceAtLeast(0)
  }

  /**
   * Top-level rows get no chevron when it is shown only on hover or when no slot is reserved;
   * their renderer then starts right at the inset.
   */
  private fun hasNoChevronSlot(depth: Int): Boolean = depth == 1 && (topLevelChevronOnHover() || !topLevelRowsReserveChevronSlot())

  override fun getControlOffset(control: Control, depth: Int, leaf: Boolean): Int {
    if (hasNoChevronSlot(depth)) return -1
    platformPainter?.let { return withInset(it.getControlOffset(control, depth, leaf)) }
    // Leaves and the root never get a chevron.
    if (leaf || depth <= 0) return -1
    // At scale 1, fallback depth 3 without collapsing: 2 * 12 + 8 = 32.
    return indentOf(control, depth) + inset
  }

  override fun getRendererOffset(control: Control, depth: Int, leaf: Boolean): Int {
    if (hasNoChevronSlot(depth)) return inset
    platformPainter?.let { return withInset(it.getRendererOffset(control, depth, leaf)) }
    // At scale 1, a level-0 row places its renderer at 0 + 8 + 22 = 30.
    return indentOf(control, depth) + inset + chevronToIcon
  }

  override fun paint(
    c: Component,
    g: Graphics,
    x: Int,
    y: Int,
    width: Int,
    height: Int,
    control: Control,
    depth: Int,
    leaf: Boolean,
    expanded: Boolean,
    selected: Boolean,
  ) {
    if (hasNoChevronSlot(depth)) return
    platformPainter?.let {
      // The platform painter is shifted right by the inset, and its width shrinks to match,
      // clamped at zero.
      it.paint(c, g, x + inset, y, (width - inset).coerceAtLeast(0), height, control, depth, leaf, expanded, selected)
      return
    }
    if (leaf || depth <= 0) return
    val offset = getControlOffset(control, depth, leaf)
    if (offset < 0) return
    // The chevron is moved below the row's top gap and its height reduced by the same amount.
    val topInset = (control as? SessionTreeRowControl)?.topInset ?: 0
    control.paint(c, g, x + offset, y + topInset, chevronSlot, height - topInset, expanded, selected)
  }
}
