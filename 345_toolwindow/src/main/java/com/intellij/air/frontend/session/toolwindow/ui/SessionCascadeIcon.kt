/*
 * Wraps a base icon in a composite Icon that reserves an 8-px scaled gutter on its left. In that
 * gutter it draws a vertical cascade segment and a horizontal tick at the row centre. Equality and
 * hashing cover the base icon, connector and line together.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.tree.SessionCascadeConnector
import com.intellij.air.frontend.session.toolwindow.tree.SessionCascadeLine
import com.intellij.util.ui.JBUI
import java.awt.Component
import java.awt.Graphics
import java.awt.Graphics2D
import javax.swing.Icon

/**
 * Session-row icon with the cascade gutter painted to its left.
 */
class SessionCascadeIcon(
  val baseIcon: Icon,
  val connector: SessionCascadeConnector,
  val line: SessionCascadeLine,
) : Icon {
  /** Horizontal space before the wrapped icon. */
  private val gutterWidth: Int = JBUI.scale(8)

  /**
   * A 16-px base icon at scale 1 gives a width of 24.
   */
  override fun getIconWidth(): Int {
    return gutterWidth + baseIcon.iconWidth
  }

  /** At least the fixed row height. */
  override fun getIconHeight(): Int {
    return maxOf(threadTreeRowHeight(), baseIcon.iconHeight)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    val that = other as? SessionCascadeIcon ?: return false
    return connector == that.connector && line == that.line && baseIcon == that.baseIcon
  }

  override fun hashCode(): Int {
    // Hashes the same three fields that equals compares, which keeps the two consistent.
    return baseIcon.hashCode() * 31 * 31 + connector.hashCode() * 31 + line.hashCode()
  }

  override fun paintIcon(c: Component?, g: Graphics, x: Int, y: Int) {
    val centerY = y + iconHeight / 2
    val lineX = x + cascadeConnectorLineInset()
    val thickness = cascadeConnectorLineWidth()
    val g2d = g.create() as Graphics2D
    try {
      // START begins the segment at the centre, and END stops it one thickness past the centre.
      // Any other connector spans the full icon height.
      val topY = if (connector == SessionCascadeConnector.START) centerY else y
      val bottomY = if (connector == SessionCascadeConnector.END) centerY + thickness else y + iconHeight
      paintCascadeConnectorSegment(g2d, lineX, topY, bottomY, line)
      // Horizontal tick from the vertical line to the gutter's right edge, drawn at the centre.
      g2d.fillRect(lineX, centerY, x + gutterWidth - lineX, thickness)
    }
    finally {
      g2d.dispose()
    }
    // Draws on the original graphics, vertically centred. A height of 24 with a 16-px icon gives a
    // 4-px offset.
    baseIcon.paintIcon(c, g, x + gutterWidth, y + (iconHeight - baseIcon.iconHeight) / 2)
  }
}
