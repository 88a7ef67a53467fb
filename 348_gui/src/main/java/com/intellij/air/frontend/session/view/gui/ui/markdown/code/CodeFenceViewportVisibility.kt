/*
 * Holds back work on a component until it is scrolled into or near view. `awaitVisible` collects
 * every `JViewport` ancestor and builds a `callbackFlow` that emits a fresh nearness check
 * whenever the component or an ancestor moves or resizes, or any viewport scrolls. It emits `true`
 * when the screen-reader property changes. The flow is conflated, and `first` ends it at the first
 * passing value, which triggers `awaitClose` to remove every listener.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.code

import com.intellij.openapi.util.Disposer
import com.intellij.util.ui.accessibility.ScreenReader
import java.awt.Rectangle
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.awt.event.HierarchyBoundsAdapter
import java.awt.event.HierarchyEvent
import javax.swing.JComponent
import javax.swing.JViewport
import javax.swing.SwingUtilities
import javax.swing.event.ChangeListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.first

/**
 * Suspends until [component] lies within or near the visible area of every
 * enclosing viewport, or until a screen reader becomes active.
 */
class CodeFenceViewportVisibility(private val component: JComponent) {
  suspend fun awaitVisible() {
    if (ScreenReader.isActive()) return

    // Walks the whole parent chain, so with nested scroll panes the component must be near the
    // visible area of each one.
    val viewports: List<JViewport> = generateSequence(component.parent) { it.parent }.filterIsInstance<JViewport>().toList()
    // With no viewport ancestor nothing can scroll it out of view, so this returns at once.
    if (viewports.isEmpty()) return

    callbackFlow {
      fun changed() {
        trySend(isNearViewport(viewports))
      }

      val accessibilityDisposable = Disposer.newDisposable()
      ScreenReader.addPropertyChangeListener("ScreenReader.active", accessibilityDisposable) {
        // Any change to the property emits `true`, but `first` still rechecks `isNearViewport`, so
        // a screen reader turning off does not pass.
        trySend(true)
      }
      val changeListener = ChangeListener { changed() }
      val componentAdapter = object : ComponentAdapter() {
        override fun componentResized(event: ComponentEvent) {
          changed()
        }

        override fun componentMoved(event: ComponentEvent) {
          changed()
        }
      }
      val hierarchyAdapter = object : HierarchyBoundsAdapter() {
        override fun ancestorMoved(event: HierarchyEvent) {
          changed()
        }

        override fun ancestorResized(event: HierarchyEvent) {
          changed()
        }
      }

      component.addComponentListener(componentAdapter)
      component.addHierarchyBoundsListener(hierarchyAdapter)
      for (viewport in viewports) {
        viewport.addChangeListener(changeListener)
      }
      // This initial check lets an already visible component finish without waiting for an event.
      changed()

      awaitClose {
        Disposer.dispose(accessibilityDisposable)
        component.removeComponentListener(componentAdapter)
        component.removeHierarchyBoundsListener(hierarchyAdapter)
        for (viewport in viewports) {
          viewport.removeChangeListener(changeListener)
        }
      }
    }.conflate().first { it && isNearViewport(viewports) }
  }

  private fun isNearViewport(viewports: List<JViewport>): Boolean {
    // With a screen reader active, the content always counts as visible.
    if (ScreenReader.isActive()) return true
    // A component not yet laid out, such as 0×0, never counts as near.
    if (component.width <= 0 || component.height <= 0) return false
    val bounds = Rectangle(component.size)
    return viewports.all { viewport ->
      val viewportView = viewport.view ?: return@all false
      if (viewport.extentSize.width <= 0 || viewport.extentSize.height <= 0) return@all false
      // For example, a `viewRect` at y=500 with height 300 grows to y=200 with height 900,
      // covering 200 to 1100 in view coordinates. The component's bounds are converted into the
      // same coordinates.
      val thresholds = viewport.viewRect.apply { grow(0, height) }
      // The visible area is extended by one viewport height above and below; any overlap counts.
      SwingUtilities.convertRectangle(component, bounds, viewportView).intersects(thresholds)
    }
  }
}
