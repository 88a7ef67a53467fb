/*
 * Reports to the tracker, under one key, when the composer root gains focus or changes whether it
 * is showing. It watches three sources: mouse presses seen as an IDE event dispatcher, focus-owner
 * changes seen as a property change listener, and hierarchy changes of the root seen as a
 * hierarchy listener. The class registers none of these itself, and dispose only unregisters the
 * focus-owner listener.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentNewSessionComposerKey
import com.intellij.air.frontend.prompt.api.AgentNewSessionComposerTracker
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.Disposable
import java.awt.AWTEvent
import java.awt.Component
import java.awt.KeyboardFocusManager
import java.awt.event.HierarchyEvent
import java.awt.event.HierarchyListener
import java.awt.event.MouseEvent
import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener
import javax.swing.JComponent
import javax.swing.SwingUtilities

internal class AgentNewSessionComposerWatcher(
  private val focusManager: KeyboardFocusManager,
  private val root: JComponent,
  private val tracker: AgentNewSessionComposerTracker,
  private val key: AgentNewSessionComposerKey,
) : IdeEventQueue.EventDispatcher, PropertyChangeListener, HierarchyListener, Disposable {
  /**
   * Looks up the deepest component under the press point, so a click on any nested child of root
   * counts as focusing the composer.
   */
  override fun dispatch(e: AWTEvent): Boolean {
    if (e is MouseEvent && e.id == MouseEvent.MOUSE_PRESSED) {
      val pressed = SwingUtilities.getDeepestComponentAt(e.component, e.x, e.y)
      if (pressed != null && SwingUtilities.isDescendingFrom(pressed, root)) {
        tracker.focused(key)
      }
    }

    // Returning false leaves the event unconsumed, so normal dispatch still happens.
    return false
  }

  override fun propertyChange(event: PropertyChangeEvent) {
    // A newValue that is null or not a Component, such as when focus leaves the window, is
    // ignored.
    val owner = event.newValue as? Component ?: return
    if (SwingUtilities.isDescendingFrom(owner, root)) {
      tracker.focused(key)
    }
  }

  override fun hierarchyChanged(e: HierarchyEvent) {
    // Only the SHOWING_CHANGED bit matters; the reported value is root's current showing state,
    // not the event's changed component.
    if (e.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong() != 0L) {
      tracker.shown(key, root.isShowing)
    }
  }

  /**
   * Only the focus-owner listener is removed; the dispatcher and hierarchy listener registrations
   * stay as they are.
   */
  override fun dispose() {
    focusManager.removePropertyChangeListener("focusOwner", this)
  }
}
