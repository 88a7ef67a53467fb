/*
 * Tracks whether the mouse pointer is over one or more root components or any of their
 * descendants, and calls onHoverChanged whenever that state flips. Each tracked component gets a
 * shared mouse listener, and each container gets a listener that extends or shrinks tracking as
 * children are added or removed. Entering sets hover at once. Exiting triggers a check of the real
 * pointer position. While hovered, a toolkit-wide listener clears hover as soon as a mouse event
 * lands outside the roots. stop() detaches every listener, and start() re-attaches them from the
 * remembered roots.
 */
package com.intellij.air.frontend.session.view.gui.ui.components.actions

import java.awt.AWTEvent
import java.awt.Component
import java.awt.Container
import java.awt.HeadlessException
import java.awt.Point
import java.awt.Toolkit
import java.awt.Window
import java.awt.event.AWTEventListener
import java.awt.event.ContainerAdapter
import java.awt.event.ContainerEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.util.Collections
import java.util.IdentityHashMap

import javax.swing.SwingUtilities

import org.jetbrains.annotations.TestOnly

internal class ComponentHoverTracker(
  root: Component,
  var onHoverChanged: () -> Unit,
) {
  /**
   * Identity-based so that each component counts once even if it overrides equals; this keeps
   * listeners from being attached twice.
   */
  private val trackedComponents: MutableSet<Component> = Collections.newSetFromMap(IdentityHashMap())
  /**
   * Roots stay here after stop(), so start() can rebuild tracking from them.
   */
  private val trackedRoots: MutableList<Component> = mutableListOf()
  private var trackingActive: Boolean = true
  private var hovered: Boolean = false
  private var globalListenerInstalled: Boolean = false
  private val globalMouseListener: AWTEventListener = AWTEventListener { event ->
    (event as? MouseEvent)?.let(::handleGlobalMouseEvent)
  }
  private val hoverListener = object : MouseAdapter() {
    override fun mouseEntered(event: MouseEvent) = setHovered(true)
    // Moving from a tracked component into one of its children also fires an exit, so hover is not
    // cleared here; the pointer's real position is checked after the queued events have run.
    override fun mouseExited(event: MouseEvent) {
      SwingUtilities.invokeLater(::refreshHoverState)
    }
  }
  private val containerListener = object : ContainerAdapter() {
    override fun componentAdded(event: ContainerEvent) = trackRecursively(event.child)
    override fun componentRemoved(event: ContainerEvent) = untrackRecursively(event.child)
  }

  init {
    track(root)
  }

  fun isHovered(): Boolean = hovered

  fun setHovered(value: Boolean) {
    if (hovered == value) return
    hovered = value
    // The global listener exists only while hovered, because its sole job is to detect the pointer
    // leaving.
    if (value) installGlobalListener() else uninstallGlobalListener()
    onHoverChanged()
  }

  fun refreshHoverState() {
    setHovered(isPointerInside(PointerHit()))
  }

  fun refreshHoverStateLater() {
    // The add fails if this tracker is already pending, and the size check passes only if the set
    // was empty. So only the first tracker queued schedules a runnable. For example, if A and then
    // B are queued before it runs, one runnable updates both from a single pointer read.
    if (pendingRefreshes.add(this) && pendingRefreshes.size <= 1) {
      SwingUtilities.invokeLater {
        // The set is copied and cleared first, so a tracker that queues again from inside
        // setHovered starts a fresh batch.
        val trackers = pendingRefreshes.toList()
        pendingRefreshes.clear()
        val pointer = PointerHit()
        trackers.forEach { it.setHovered(it.isPointerInside(pointer)) }
      }
    }
  }

  /**
   * Roots are kept for start(). Hover is reset directly because the global listener is already
   * gone, and the callback fires only if hover was true.
   */
  fun stop() {
    uninstallGlobalListener()
    trackingActive = false
    trackedRoots.forEach(::untrackRecursively)
    if (hovered) {
      hovered = false
      onHoverChanged()
    }
  }

  fun track(component: Component) {
    if (trackedRoots.none { it === component }) {
      trackedRoots.add(component)
    }
    // While stopped, the root is only recorded; its listeners are attached on the next start().
    if (trackingActive) {
      trackRecursively(component)
    }
  }

  fun start() {
    if (trackingActive) return
    trackingActive = true
    trackedRoots.forEach(::trackRecursively)
  }

  private fun trackRecursively(component: Component) {
    // A failed add means the component is already tracked; returning here avoids duplicate
    // listeners and ends the recursion.
    if (!trackedComponents.add(component)) return

    component.addMouseListener(hoverListener)
    if (component is Container) {
      component.components.forEach(::trackRecursively)
      component.addContainerListener(containerListener)
    }
  }

  private fun untrackRecursively(component: Component) {
    if (!trackedComponents.remove(component)) return

    component.removeMouseListener(hoverListener)
    if (component is Container) {
      component.removeContainerListener(containerListener)
      component.components.forEach(::untrackRecursively)
    }
  }

  private fun isPointerInside(pointer: PointerHit): Boolean {
    // The pointer is located in the window of the first root that has one; if no root is in a
    // window, the pointer counts as outside.
    val window = trackedRoots.firstNotNullOfOrNull { SwingUtilities.getWindowAncestor(it) } ?: return false
    val hitTarget = pointer.deepestComponentIn(window) ?: return false
    return trackedRoots.any { it === hitTarget || SwingUtilities.isDescendingFrom(hitTarget, it) }
  }

  private fun handleGlobalMouseEvent(event: MouseEvent) {
    // Other event kinds, such as clicks, are ignored.
    if (!hovered || event.id !in TRACKED_MOUSE_EVENT_IDS) return

    val target = event.component
    val contains = trackedRoots.any { it === target || SwingUtilities.isDescendingFrom(target, it) }
    if (!contains) {
      setHovered(false)
    }
  }

  private fun installGlobalListener() {
    if (globalListenerInstalled) return
    Toolkit.getDefaultToolkit().addAWTEventListener(globalMouseListener, AWTEvent.MOUSE_MOTION_EVENT_MASK.toLong() or AWTEvent.MOUSE_EVENT_MASK.toLong())
    globalListenerInstalled = true
  }

  private fun uninstallGlobalListener() {
    if (!globalListenerInstalled) return
    Toolkit.getDefaultToolkit().removeAWTEventListener(globalMouseListener)
    globalListenerInstalled = false
  }

  @TestOnly
  internal fun processGlobalMouseEventForTest(event: MouseEvent) {
    handleGlobalMouseEvent(event)
  }

  /**
   * Shared by every tracker in one batch: the screen location is read at most once, and the hit
   * for each window is cached.
   */
  private class PointerHit {
    private val screenLocation by lazy(LazyThreadSafetyMode.NONE) {
      try {
        getPointerInfoOrNull()?.location
      }
      catch (@Suppress("UNUSED_PARAMETER") e: HeadlessException) {
        null
      }
    }
    private val hits = IdentityHashMap<Window, Component?>()
    fun deepestComponentIn(window: Window): Component? = hits.computeIfAbsent(window) {
      val location = screenLocation ?: return@computeIfAbsent null
      val point = Point(location)
      SwingUtilities.convertPointFromScreen(point, window)
      SwingUtilities.getDeepestComponentAt(window, point.x, point.y)
    }
  }

  private companion object {
    private val pendingRefreshes = Collections.newSetFromMap(IdentityHashMap<ComponentHoverTracker, Boolean>())
    /**
     * Only events that show where the pointer currently is.
     */
    private val TRACKED_MOUSE_EVENT_IDS: Set<Int> = setOf(
      MouseEvent.MOUSE_ENTERED,
      MouseEvent.MOUSE_EXITED,
      MouseEvent.MOUSE_MOVED,
      MouseEvent.MOUSE_DRAGGED,
      MouseEvent.MOUSE_PRESSED,
      MouseEvent.MOUSE_RELEASED,
    )
  }
}
