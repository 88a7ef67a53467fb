/*
 * Links a composer's Swing root to an AgentNewSessionComposerTracker. One watcher object is
 * registered as an IDE event postprocessor, a focus-owner property listener and a hierarchy
 * listener on the root, and it is disposed along with parent. After registration, the tracker gets
 * the root's current showing state right away. If focus is already inside the root, the tracker
 * also gets a focused call, so it starts in the right state without waiting for an event.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentNewSessionComposerKey
import com.intellij.air.frontend.prompt.api.AgentNewSessionComposerTracker
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.intellij.util.concurrency.annotations.RequiresEdt
import java.awt.KeyboardFocusManager
import javax.swing.JComponent
import javax.swing.SwingUtilities

/**
 * Property name given to addPropertyChangeListener so the watcher hears only focus-owner changes.
 */
const val FOCUS_OWNER: String = "focusOwner"

@RequiresEdt
internal fun watchAgentNewSessionComposerFocus(
  root: JComponent,
  parent: Disposable,
  tracker: AgentNewSessionComposerTracker,
  key: AgentNewSessionComposerKey,
) {
  val focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager()!!
  val watcher = AgentNewSessionComposerWatcher(focusManager, root, tracker, key)
  IdeEventQueue.getInstance().addPostprocessor(watcher, parent)
  focusManager.addPropertyChangeListener(FOCUS_OWNER, watcher)
  Disposer.register(parent, watcher)
  root.addHierarchyListener(watcher)

  tracker.shown(key, root.isShowing)
  val owner = focusManager.focusOwner
  if (owner != null && SwingUtilities.isDescendingFrom(owner, root)) {
    tracker.focused(key)
  }
}
