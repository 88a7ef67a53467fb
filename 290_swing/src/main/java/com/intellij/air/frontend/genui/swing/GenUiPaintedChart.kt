package com.intellij.air.frontend.genui.swing

import com.intellij.util.ui.GraphicsUtil
import com.intellij.util.ui.JBFont
import java.awt.Cursor
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent

/**
 * Base for GenUI chart primitives that paint their own geometry: handles the common behavior — font and anti-aliased
 * painting.
 *
 * Interactive charts support hover tooltips and click — [itemAt] maps the cursor position to a data-item index
 * (for example, a pie slice), [tooltip] builds the tooltip text for it, and [onClick] receives the click handler.
 * The cursor becomes a pointer only if [onClick] is set.
 */
internal abstract class GenUiPaintedChart<D> : JComponent() {

  /** Data for painting; `null` paints nothing. */
  var data: D? = null
    set(value) {
      field = value
      // Preferred size depends on the data, so the layout is redone as well as the repaint.
      revalidate()
      repaint()
    }

  /** Handler for clicking an item: receives the item's index in the data. */
  var onClick: ((Int) -> Unit)? = null
    set(value) {
      field = value
      // The hand cursor signals clickability, so it shows only while a handler is set.
      cursor = if (value != null) Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) else Cursor.getDefaultCursor()
    }

  init {
    font = JBFont.small()
    isOpaque = false
    val mouse = object : MouseAdapter() {
      override fun mouseMoved(e: MouseEvent) {
        // A null result clears the tooltip whenever the cursor leaves every item or there is no
        // data.
        toolTipText = data?.let { itemAt(it, e.x, e.y)?.let { index -> tooltip(it, index) } }
      }

      override fun mouseClicked(e: MouseEvent) {
        val d = data ?: return
        itemAt(d, e.x, e.y)?.let { onClick?.invoke(it) }
      }
    }
    addMouseListener(mouse)
    // Both registrations are needed: mouseMoved arrives only through the motion listener, clicks
    // only through the mouse listener.
    addMouseMotionListener(mouse)
  }

  /** Index of the data item under the cursor, or `null`. */
  protected abstract fun itemAt(data: D, x: Int, y: Int): Int?

  /** Tooltip text for an item on hover, or `null`. */
  protected abstract fun tooltip(data: D, index: Int): String?

  protected abstract fun paint(g: Graphics2D, data: D)

  override fun paintComponent(g: Graphics) {
    val d = data ?: return
    // A copy keeps the anti-aliasing hints and font off the caller's Graphics; it is disposed even
    // if painting throws.
    val g2 = g.create() as Graphics2D
    try {
      GraphicsUtil.setupAAPainting(g2)
      g2.font = font
      paint(g2, d)
    }
    finally {
      g2.dispose()
    }
  }
}
