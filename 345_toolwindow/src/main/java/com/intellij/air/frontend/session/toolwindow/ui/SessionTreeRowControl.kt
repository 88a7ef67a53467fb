/*
 * Tree row control that draws either a chevron delegate or a custom icon centred in a fixed slot,
 * and tells the renderer how much horizontal gutter to leave. Header rows never paint the chevron
 * and take a fixed width of inset, icon slot and gap; other rows take their width from the
 * chevron, and every row takes its height from it.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.ui.tree.ui.Control
import com.intellij.util.ui.EmptyIcon
import com.intellij.util.ui.JBUI
import java.awt.Component
import java.awt.Graphics
import javax.swing.Icon
import kotlin.jvm.JvmField

private class SessionTreeRowControl(
  private val chevron: Control,
  private val icon: (() -> Icon)?,
  @JvmField val isHeader: Boolean,
  private val isTextRow: Boolean,
  @JvmField val indentLevel: Int,
) : Control {
  private val leftInset: Int
    get() = JBUI.scale(LeftInset)

  private val iconSlotWidth: Int
    get() = JBUI.scale(IconSlotWidth)

  val controlGutter: Int
    get() = (if (isHeader) 0 else leftInset)

  /**
   * At scale 1, an icon row gets 8 + 16 + 6 = 30 pixels and any other row gets 8; a header counts
   * as an icon row only when it has an icon and is not a leaf.
   */
  fun rendererGutter(leaf: Boolean): Int {
    val iconRow = when {
      isHeader -> icon != null && !leaf
      else -> !isTextRow
    }
    return when {
      iconRow -> leftInset + iconSlotWidth + JBUI.scale(LabelGap)
      else -> leftInset
    }
  }

  override fun getIcon(expanded: Boolean, selected: Boolean): Icon = when {
    icon != null -> icon.invoke()
    isHeader -> EmptyIcon.ICON_0
    else -> chevron.getIcon(expanded, selected)
  }

  override fun getWidth(): Int =
    when {
      isHeader -> leftInset + iconSlotWidth + JBUI.scale(LabelGap)
      else -> chevron.width
    }

  override fun getHeight(): Int = chevron.height

  override fun paint(
    c: Component,
    g: Graphics,
    x: Int,
    y: Int,
    width: Int,
    height: Int,
    expanded: Boolean,
    selected: Boolean,
  ) {
    val rowIcon = icon?.invoke()
    when {
      rowIcon != null -> {
        // Centres the icon in the slot: a 12-pixel icon starts (16 - 12) / 2 = 2 pixels in.
        val slotX = x + leftInset
        rowIcon.paintIcon(
          c,
          g,
          slotX + (iconSlotWidth - rowIcon.iconWidth) / 2,
          y + (height - rowIcon.iconHeight) / 2,
        )
      }
      !isHeader -> chevron.paint(c, g, x, y, width, height, expanded, selected)
    }
  }

  private companion object {
    const val IconSlotWidth = 16
    const val LabelGap = 6
    const val LeftInset = 8
  }
}
