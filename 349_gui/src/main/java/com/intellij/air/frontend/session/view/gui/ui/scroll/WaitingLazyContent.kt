package com.intellij.air.frontend.session.view.gui.ui.scroll

import com.intellij.util.ui.accessibility.ScreenReader

import java.awt.Component
import java.awt.Rectangle
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.awt.event.HierarchyEvent
import java.awt.event.HierarchyListener

import javax.swing.JComponent
import javax.swing.JViewport
import javax.swing.SwingUtilities

/**
 * A lazy content [component] that is not built yet; checks its [viewports] and, once it is inside
 * the preload [window] of all of them, enqueues its build in [LazyContentBuildQueue].
 *
 * While waiting it registers with one [LazyContentViewportTracker] per viewport and listens to its
 * own moves, resizes and parent changes, each of which invalidates the trackers.
 *
 * The build runs under a hold opened by [holdReveal] for [buildStep]; the hold is handed to the
 * queue together with [onNear].
 */
internal class WaitingLazyContent(
  private val component: JComponent,
  private val viewports: List<JViewport>,
  val window: PreloadWindow,
  /** Opens a reveal hold for [buildStep]; the returned handle is passed to the build queue. */
  val holdReveal: (buildStep: String) -> AutoCloseable,
  private val buildStep: String,
  private val onNear: (AutoCloseable) -> Unit,
) {

  private var trackers: List<LazyContentViewportTracker> = emptyList()
  private var isWaiting: Boolean = false

  fun startWaiting() {
    // The guard stops listeners and trackers from being registered twice.
    if (isWaiting) return
    isWaiting = true
    component.addComponentListener(layoutListener)
    component.addHierarchyListener(parentListener)
    trackers = viewports.map { LazyContentViewportTracker.attach(it).also { tracker -> tracker.add(this) } }
  }

  fun stopWaiting() {
    if (!isWaiting) return
    isWaiting = false
    component.removeComponentListener(layoutListener)
    component.removeHierarchyListener(parentListener)
    for (tracker in trackers) {
      tracker.remove(this)
    }
    trackers = emptyList()
  }

  /** Enqueues the build only while every viewport has the content inside its preload window. */
  fun evaluate() {
    if (isWaiting && isNear()) {
      val hold = holdReveal.invoke(buildStep)
      // The distance is measured before the wait stops.
      val distance = distanceToVisibleArea()
      // Stopping first means later layout events and evaluate calls cannot enqueue the build
      // again.
      stopWaiting()
      LazyContentBuildQueue.add(distance, hold, onNear)
    }
  }

  /** Content bounds in the [view] coordinate space, or `null` when it has no height or is not under [view]. */
  fun boundsIn(view: Component): Rectangle? {
    // A zero-height component cannot be tested against the preload window.
    if (component.height <= 0) return null
    if (!SwingUtilities.isDescendingFrom(component, view)) return null
    return SwingUtilities.convertRectangle(component, Rectangle(component.size), view)
  }

  private fun layoutChanged() {
    for (tracker in trackers) {
      tracker.invalidate()
    }
  }

  private val layoutListener = object : ComponentAdapter() {
    override fun componentMoved(e: ComponentEvent) {
      layoutChanged()
    }

    override fun componentResized(e: ComponentEvent) {
      layoutChanged()
    }
  }

  // Re-checks when the component's parent changes.
  private val parentListener = HierarchyListener { event ->
    if (event.changeFlags and HierarchyEvent.PARENT_CHANGED.toLong() != 0L) {
      layoutChanged()
    }
  }

  private fun isNear(): Boolean {
    // With a screen reader active, everything is built at once.
    if (ScreenReader.isActive()) return true
    // With an empty viewports list, all returns true, so the build is enqueued on the first
    // evaluate.
    return viewports.all { viewport ->
      val view = viewport.view ?: return@all false
      val visible = viewport.viewRect
      // A collapsed viewport has no visible area, so it never counts as near.
      if (visible.width <= 0 || visible.height <= 0) return@all false
      val bounds = boundsIn(view) ?: return@all false
      bounds.y < window.bottom(visible) && bounds.y + bounds.height > window.top(visible)
    }
  }

  /** Vertical distance from [component] to the visible area of the last viewport; 0 when overlapping or unknown. */
  private fun distanceToVisibleArea(): Int {
    // No viewport or no placement yields 0. Example: visible y=100, height 200 and bounds y=350
    // give 350 - 300 = 50.
    val viewport = viewports.lastOrNull() ?: return 0
    val view = viewport.view ?: return 0
    val visible = viewport.viewRect
    val bounds = boundsIn(view) ?: return 0
    return when {
      bounds.y >= visible.y + visible.height -> bounds.y - (visible.y + visible.height)
      bounds.y + bounds.height <= visible.y -> visible.y - (bounds.y + bounds.height)
      else -> 0
    }
  }
}
