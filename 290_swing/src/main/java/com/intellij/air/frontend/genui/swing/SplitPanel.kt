/*
 * Lays out two child components side by side, or stacked when vertical, with a draggable divider
 * between them. The divider position is kept as a ratio of the space left after the divider. Mouse
 * listeners set up in init hit-test the divider strip, show a resize cursor over it, and turn drag
 * positions into a new ratio. Each property setter revalidates, so SplitLayout re-places the
 * children from firstSize(). Painting draws a one-pixel line centred in the strip.
 */
package com.intellij.air.frontend.genui.swing

import com.intellij.ui.JBColor
import com.intellij.ui.scale.JBUIScale
import java.awt.Component
import java.awt.Container
import java.awt.Cursor
import java.awt.Dimension
import java.awt.Graphics
import java.awt.LayoutManager
import java.awt.Rectangle
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JPanel

/** Two panes with a visible, draggable divider between them; only the first two visible children are laid out. */
internal class SplitPanel : JPanel(null) {
  var vertical: Boolean = false
    set(value) {
      if (field != value) {
        field = value
        revalidate()
      }
    }

  var ratio: Double = 0.5
    set(value) {
      // Clamping keeps each pane at least a tenth of the space, and comparing after clamping skips
      // revalidation when repeated drags stay past a limit. For example, at scale 1 a drag to x=5
      // in a 507-pixel-wide panel gives 5/500 = 0.01, which is stored as 0.1.
      val clamped = value.coerceIn(0.1, 0.9)
      if (field != clamped) {
        field = clamped
        revalidate()
      }
    }

  /** When positive, fixes the preferred height (in unscaled pixels) instead of the capped natural height. */
  var fixedHeight: Int = 0
    set(value) {
      if (field != value) {
        field = value
        revalidate()
      }
    }

  init {
    isOpaque = false
    layout = SplitLayout()

    val mouse = object : MouseAdapter() {
      private var dragging = false

      override fun mouseMoved(e: MouseEvent) {
        cursor = if (dividerBounds().contains(e.point)) {
          Cursor.getPredefinedCursor(if (vertical) Cursor.N_RESIZE_CURSOR else Cursor.E_RESIZE_CURSOR)
        }
        else Cursor.getDefaultCursor()
      }

      override fun mousePressed(e: MouseEvent) {
        // A drag only starts when the press lands inside the divider strip, so drags that begin
        // elsewhere never move it.
        dragging = dividerBounds().contains(e.point)
      }

      override fun mouseReleased(e: MouseEvent) {
        dragging = false
      }

      override fun mouseDragged(e: MouseEvent) {
        if (!dragging) return
        // The pointer offset is divided by the same divider-less extent that firstSize()
        // multiplies by, so the divider's leading edge follows the pointer.
        val size = (if (vertical) height else width) - divider
        if (size > 0) ratio = (if (vertical) e.y else e.x).toDouble() / size
      }
    }
    addMouseListener(mouse)
    addMouseMotionListener(mouse)
  }

  private val divider: Int get() = JBUIScale.scale(7)

  private fun dividerBounds(): Rectangle {
    val first = firstSize()
    return if (vertical) Rectangle(0, first, width, divider) else Rectangle(first, 0, divider, height)
  }

  /**
   * Example at scale 1: width 307, divider 7 and ratio 0.5 give a first pane 150 wide, the divider
   * at 150 to 157, and a second pane 150 wide.
   */
  private fun firstSize(): Int = (((if (vertical) height else width) - divider) * ratio).toInt().coerceAtLeast(0)

  override fun paintComponent(g: Graphics) {
    super.paintComponent(g)
    // componentCount includes hidden children, so the line is drawn whenever at least two children
    // exist.
    if (componentCount < 2) return
    g.color = JBColor.border()
    val line = dividerBounds()
    if (vertical) g.fillRect(0, line.y + line.height / 2, width, 1)
    else g.fillRect(line.x + line.width / 2, 0, 1, height)
  }

  private inner class SplitLayout : LayoutManager {
    override fun addLayoutComponent(name: String?, comp: Component?) {}
    override fun removeLayoutComponent(comp: Component?) {}
    override fun minimumLayoutSize(parent: Container): Dimension = Dimension(0, 0)

    override fun preferredLayoutSize(parent: Container): Dimension = synchronized(parent.treeLock) {
      val sizes = parent.components.filter { it.isVisible }.map { it.preferredSize }
      val gap = if (sizes.size > 1) divider else 0
      val width = if (vertical) sizes.maxOfOrNull { it.width } ?: 0 else sizes.sumOf { it.width } + gap
      val natural = if (vertical) sizes.sumOf { it.height } + gap else sizes.maxOfOrNull { it.height } ?: 0
      // fixedHeight is scaled here. Otherwise the natural height is capped at 640 scaled pixels.
      val height = if (fixedHeight > 0) JBUIScale.scale(fixedHeight) else natural.coerceAtMost(JBUIScale.scale(640))
      Dimension(width, height)
    }

    override fun layoutContainer(parent: Container) = synchronized(parent.treeLock) {
      val visible = parent.components.filter { it.isVisible }
      when (visible.size) {
        0 -> Unit
        // A lone visible child fills the whole panel, with no room reserved for the divider.
        1 -> visible[0].setBounds(0, 0, this@SplitPanel.width, this@SplitPanel.height)
        else -> {
          val first = firstSize()
          if (vertical) {
            visible[0].setBounds(0, 0, this@SplitPanel.width, first)
            // maxOf keeps the height from going negative when the panel is shorter than the
            // divider.
            visible[1].setBounds(0, first + divider, this@SplitPanel.width, maxOf(0, this@SplitPanel.height - first - divider))
          }
          else {
            visible[0].setBounds(0, 0, first, this@SplitPanel.height)
            visible[1].setBounds(first + divider, 0, maxOf(0, this@SplitPanel.width - first - divider), this@SplitPanel.height)
          }
        }
      }
    }
  }
}
