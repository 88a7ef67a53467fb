package com.intellij.air.frontend.session.view.gui.ui.scroll

import com.intellij.air.frontend.session.view.gui.ui.util.MouseEventsLayerUI
import com.intellij.openapi.util.Key
import com.intellij.ui.ClientProperty
import java.awt.Component
import java.awt.event.MouseWheelEvent
import javax.swing.JScrollPane
import javax.swing.SwingUtilities

/**
 * Forwards wheel events between nested [JScrollPane]s.
 *
 * Wheel events received through [MouseEventsLayerUI] are routed to the nearest scroll pane
 * under the pointer that can scroll in the wheel direction, walking up the hierarchy when a
 * pane is at its limit. The last target is kept for a short time as long as the pointer
 * stays close to where the previous event happened.
 *
 * The root pane is always eligible; other panes are skipped when their wheel scrolling is
 * disabled or they are marked with [ZOOMING_SCROLL_PANE].
 */
internal class NestedScrollingSupport(
  private val root: JScrollPane,
  eventsUI: MouseEventsLayerUI,
) {
  private var forwarding = false
  private var stickyTarget: JScrollPane? = null
  private var lastEventTimestamp = 0L
  private var lastEventScreenX = 0
  private var lastEventScreenY = 0

  init {
    // The root ignores the wheel by itself, so every wheel event goes through forwardIfNeeded;
    // forwardTo re-enables it only while dispatching.
    root.isWheelScrollingEnabled = false
    eventsUI.addMouseWheelListener { event -> forwardIfNeeded(event) }
  }

  private fun forwardIfNeeded(event: MouseWheelEvent) {
    if (event.isShiftDown || event.isControlDown) return
    val direction = scrollDirection(event)
    // The flag stops the re-entry of our own forwarded event. A zero direction means no rotation,
    // so there is nothing to route.
    if (forwarding || event.isConsumed || direction == 0) return
    // Meta+wheel over a zooming pane is left for that pane to handle.
    if (event.isMetaDown && getScrollPaneUnderMousePos(event)?.let(::isZoomingPane) == true) return

    val now = event.`when`
    val target = pickTarget(now, event, direction) ?: return

    stickyTarget = target
    lastEventTimestamp = now
    lastEventScreenX = event.xOnScreen
    lastEventScreenY = event.yOnScreen
    forwardTo(target, event)
    event.consume()
  }

  private fun pickTarget(now: Long, event: MouseWheelEvent, direction: Int): JScrollPane? {
    stickyTarget?.let { sticky ->
      if (sticky.isShowing && now - lastEventTimestamp <= TIME_THRESHOLD_MS && !mouseMovedFar(event)) {
        return sticky
      }
    }
    val start = getScrollPaneUnderMousePos(event) ?: return null
    // If no pane in the chain can scroll, the start pane still takes the event when it is
    // eligible, so the event is consumed rather than passed on.
    return firstScrollable(start, direction) ?: start.takeIf { it === root || (it.isWheelScrollingEnabled && !isZoomingPane(it)) }
  }

  private fun mouseMovedFar(event: MouseWheelEvent): Boolean {
    val dx = event.xOnScreen - lastEventScreenX
    val dy = event.yOnScreen - lastEventScreenY
    // This compares squared distances. For example, dx=30 and dy=40 give 2500, which is not above
    // 50², so the pointer has not moved far.
    return dx * dx + dy * dy > MOUSE_MOVE_THRESHOLD_PX * MOUSE_MOVE_THRESHOLD_PX
  }

  private fun getScrollPaneUnderMousePos(event: MouseWheelEvent): JScrollPane? {
    if (!root.isShowing) return null
    val p = SwingUtilities.convertPoint(event.component, event.point, root)
    val x = p.x
    val y = p.y
    // A point outside the root's bounds yields null, so the event is left unconsumed.
    if (x < 0 || y < 0 || x >= root.width || y >= root.height) return null

    val deepest = SwingUtilities.getDeepestComponentAt(root, x, y) ?: return root
    var c: Component? = deepest
    while (c != null) {
      if (c is JScrollPane) return c
      c = c.parent
    }
    return root
  }

  /** Walk up the hierarchy from [start] until some pane can scroll in [direction]. */
  internal fun firstScrollable(start: JScrollPane, direction: Int): JScrollPane? {
    var pane: JScrollPane? = start
    while (pane != null && !canScroll(pane, direction)) {
      // The walk stops at the root; scroll panes enclosing the root are never targets.
      pane = if (pane === root) null else parentScrollPaneOf(pane)
    }
    return pane
  }

  private fun canScroll(pane: JScrollPane, direction: Int): Boolean {
    if (pane !== root && (!pane.isWheelScrollingEnabled || isZoomingPane(pane))) return false
    val bar = pane.verticalScrollBar?.takeIf { it.isVisible } ?: return false
    // If the visible amount exceeds the range, max falls back to the minimum, so the pane cannot
    // scroll forward.
    val max = (bar.maximum - bar.visibleAmount).coerceAtLeast(bar.minimum)
    return if (direction < 0) bar.value > bar.minimum else bar.value < max
  }

  private fun forwardTo(pane: JScrollPane, event: MouseWheelEvent) {
    val scaledPreciseRotation = scaledPreciseWheelRotation(
      event.preciseWheelRotation,
      isRoot = pane === root,
    )
    val forwarded = MouseWheelEvent(
      pane, event.id, event.`when`, event.modifiersEx, 0, 0, 0, 0,
      event.clickCount, false, event.scrollType, event.scrollAmount,
      event.wheelRotation, scaledPreciseRotation,
    )
    // A pane with wheel scrolling disabled ignores the event. It is enabled just for this dispatch
    // and restored in finally, even if dispatch throws.
    val prevEnabled = pane.isWheelScrollingEnabled
    if (!prevEnabled) pane.isWheelScrollingEnabled = true
    forwarding = true
    try {
      pane.dispatchEvent(forwarded)
    }
    finally {
      forwarding = false
      if (!prevEnabled) pane.isWheelScrollingEnabled = false
    }
  }

  private fun parentScrollPaneOf(pane: JScrollPane): JScrollPane? {
    var p: Component? = pane.parent
    while (p != null) {
      if (p is JScrollPane) return p
      p = p.parent
    }
    return null
  }

  companion object {
    private const val TIME_THRESHOLD_MS = 500L
    private const val MOUSE_MOVE_THRESHOLD_PX = 50

    /**
     * Marks a scroll pane that handles the wheel itself: it is never picked as a forwarding
     * target, and Meta+wheel over it is left untouched.
     */
    internal val ZOOMING_SCROLL_PANE: Key<Boolean> = Key.create("Air.ZoomingScrollPane")

    /**
     * Returns -1 toward the minimum, 0 for no rotation, and 1 toward the maximum.
     */
    internal fun scrollDirection(event: MouseWheelEvent): Int = event.preciseWheelRotation.compareTo(0.0)

    private fun isZoomingPane(pane: JScrollPane): Boolean = ClientProperty.isTrue(pane, ZOOMING_SCROLL_PANE)

    internal fun scaledPreciseWheelRotation(preciseWheelRotation: Double, isRoot: Boolean): Double =
      preciseWheelRotation * (if (isRoot) 1.35 else 1.0)
  }
}
