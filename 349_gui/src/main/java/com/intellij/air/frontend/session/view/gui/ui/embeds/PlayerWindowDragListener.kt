/*
 * Drags a player window by its content with the left button, leaving buttons and sliders to their
 * own handling. A press stores the start event and the window location. Past a small threshold,
 * drags either go to the target's move hooks or become a screen offset, and the events that end a
 * drag are consumed.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.util.ui.JBUI
import java.awt.Component
import java.awt.Point
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.accessibility.AccessibleRole
import javax.swing.AbstractButton
import javax.swing.JComponent
import javax.swing.SwingUtilities
import kotlin.math.abs

class PlayerWindowDragListener(
  private val content: JComponent,
  private val target: PlayerWindowTarget,
) : MouseAdapter() {
  private var pressEvent: MouseEvent? = null
  private var windowOrigin: Point? = null
  private var dragged = false
  private var delegated = false

  override fun mousePressed(e: MouseEvent) {
    dragged = false
    delegated = false
    pressEvent = null
    windowOrigin = null
    if (e.isConsumed || e.button != MouseEvent.BUTTON1) return

    val point = SwingUtilities.convertPoint(e.component, e.point, content)
    val target = SwingUtilities.getDeepestComponentAt(content, point.x, point.y)
    if (isInteractiveControl(target)) return

    pressEvent = e
    windowOrigin = this.target.location
  }

  override fun mouseDragged(e: MouseEvent) {
    if (e.isConsumed) return
    if (delegated) {
      target.continueMove(e)
      e.consume()
      return
    }

    val start = pressEvent ?: return
    val origin = windowOrigin ?: return
    val deltaX = e.xOnScreen - start.xOnScreen
    val deltaY = e.yOnScreen - start.yOnScreen
    if (!dragged) {
      // Under 4 scaled pixels on both axes nothing moves, so a slight jitter stays a click.
      val threshold = JBUI.scale(4)
      if (abs(deltaX) < threshold && abs(deltaY) < threshold) return
      dragged = true
      // Once the target accepts the move, later drags and the release go to its move hooks
      // instead.
      if (target.startMove(start, e)) {
        delegated = true
        pressEvent = null
        windowOrigin = null
        e.consume()
        return
      }
    }
    // The offset comes from screen coordinates: pressed at x=100 and now at x=130, a window at 500
    // moves to 530.
    target.setLocation(origin.x + deltaX, origin.y + deltaY)
    e.consume()
  }

  override fun mouseReleased(e: MouseEvent) {
    if (delegated) {
      target.finishMove(e)
      delegated = false
    }
    pressEvent = null
    windowOrigin = null
    if (dragged) e.consume()
  }

  override fun mouseClicked(e: MouseEvent) {
    if (dragged) {
      dragged = false
      e.consume()
    }
  }

  /**
   * Walks up from the deepest component under the press to content, so a press on any button or
   * slider inside it does not start a drag.
   */
  private fun isInteractiveControl(component: Component?): Boolean {
    var cur = component
    while (cur != null && cur !== content) {
      if (cur is AbstractButton) return true
      if (cur.accessibleContext?.accessibleRole == AccessibleRole.SLIDER) return true
      cur = cur.parent
    }
    return false
  }
}
