/*
 * Lays out a failure header row by hand: an icon pulled one scaled pixel to the left, an optional
 * actions component, and then a title clipped to the remaining width. The title's height depends
 * on the width it receives, so the preferred size is measured against the current width. When
 * setBounds sees a width change, it schedules one deferred onPreferredSizeChanged call so the
 * owner can relayout. contentChanged fires that callback at once and repaints. Hover state is
 * passed only to the title.
 */
package com.intellij.air.frontend.session.view.gui.ui.messages

import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.ToolHeaderHoverable
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import java.awt.Dimension
import javax.swing.JComponent
import javax.swing.SwingUtilities

/**
 * Failure header row: leading icon, then the actions (when visible), then a title whose height
 * depends on the available width.
 */
private class FailureHeader(
  private val leadingIcon: JBLabel,
  private val title: FailureTitleText,
  private val actions: JComponent,
) : OpaquePanel(null), ToolHeaderHoverable {
  /**
   * Called whenever the preferred height may have changed; when it is null, no one is notified.
   */
  var onPreferredSizeChanged: (() -> Unit)? = null
  /**
   * True while a deferred notification is pending, so several width changes in one event cycle
   * produce a single callback.
   */
  private var relayoutQueued = false

  init {
    add(leadingIcon)
    add(title)
    add(actions)
  }

  override fun setBounds(x: Int, y: Int, width: Int, height: Int) {
    val widthChanged = getWidth() != width
    super.setBounds(x, y, width, height)
    // Moves or height-only changes keep the width and trigger no notification.
    if (!widthChanged || relayoutQueued) return

    // A width change may alter the title's height; notify once on the next event cycle.
    relayoutQueued = true
    SwingUtilities.invokeLater {
      relayoutQueued = false
      onPreferredSizeChanged?.invoke()
    }
  }

  fun contentChanged() {
    onPreferredSizeChanged?.invoke()
    repaint()
  }

  override fun doLayout() {
    val iconSize = leadingIcon.preferredSize
    val actionsSize = visibleActionsSize()
    val lineHeight = title.firstLineHeight()
    // The icon sits at x = -1 scaled pixel, so only the rest of its width counts toward the row.
    val iconWidth = (iconSize.width - JBUI.scale(1)).coerceAtLeast(0)
    val actionsX = iconWidth + HEADER_GAP
    // For example, with a 16 px icon, a 4 px gap and 20 px of actions, actionsX is 15 + 4 = 19 and
    // titleX is 19 + 20 + 4 = 43. With the actions hidden, the title starts at 19.
    val titleX = if (actions.isVisible) actionsX + actionsSize.width + HEADER_GAP else actionsX
    val availableTitleWidth = (width - titleX).coerceAtLeast(0)
    val titleWidth = title.naturalPreferredWidth.coerceAtMost(availableTitleWidth)

    leadingIcon.setBounds(
      -JBUI.scale(1),
      ((lineHeight - iconSize.height) / 2).coerceAtLeast(0),
      iconSize.width,
      iconSize.height,
    )
    title.setBounds(titleX, 0, titleWidth, height)
    if (actions.isVisible) {
      actions.setBounds(
        actionsX,
        ((lineHeight - actionsSize.height) / 2).coerceAtLeast(0),
        actionsSize.width,
        actionsSize.height,
      )
    }
    else {
      actions.setBounds(0, 0, 0, 0)
    }
  }

  override fun getPreferredSize(): Dimension {
    val iconSize = leadingIcon.preferredSize
    val actionsSize = visibleActionsSize()
    val iconWidth = (iconSize.width - JBUI.scale(1)).coerceAtLeast(0)
    val gapWidth = HEADER_GAP * (1 + if (actions.isVisible) 1 else 0)
    val availableTitleWidth = when {
      // Before the first layout (width 0), the title is measured at its natural width. After that
      // it is measured at the leftover width, which is at least 1.
      width > 0 -> (width - iconWidth - actionsSize.width - gapWidth).coerceAtLeast(1)
      else -> title.naturalPreferredWidth
    }
    val titleWidth = title.naturalPreferredWidth.coerceAtMost(availableTitleWidth).coerceAtLeast(1)

    // The width uses the title's natural width rather than the clipped one, while the height uses
    // the title's height at the available width.
    return Dimension(
      iconWidth + title.naturalPreferredWidth + actionsSize.width + gapWidth,
      maxOf(iconSize.height, title.preferredHeight(titleWidth), actionsSize.height),
    )
  }

  /**
   * A zero minimum width lets the row shrink freely, while the height stays at the preferred
   * value.
   */
  override fun getMinimumSize(): Dimension = Dimension(0, preferredSize.height)

  override fun getMaximumSize(): Dimension = preferredSize

  override fun setHovered(value: Boolean) {
    title.setHovered(value)
  }

  private fun visibleActionsSize(): Dimension = if (actions.isVisible) actions.preferredSize else Dimension()

  private companion object {
    val HEADER_GAP = JBUI.scale(4)
  }
}
