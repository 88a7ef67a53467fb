/*
 * Adapts the panel's changed-file opening into a two-argument function value, passing the tree id
 * and path through unchanged.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.PathRef
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId

private class ChangedFileOpener(private val panel: AgentThreadsToolWindowPanel) : (SessionTreeId, PathRef) -> Unit {
  override fun invoke(id: SessionTreeId, path: PathRef) {
    panel.openChangedFile(id, path)
  }
}
