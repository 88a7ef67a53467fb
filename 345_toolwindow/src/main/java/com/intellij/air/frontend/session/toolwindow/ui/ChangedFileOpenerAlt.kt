/*
 * Wraps the panel as a function value that opens a changed file, forwarding the tree id and path
 * unchanged to openChangedFile.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.PathRef
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId

private class ChangedFileOpenerAlt(private val panel: AgentThreadsToolWindowPanel) : (SessionTreeId, PathRef) -> Unit {
  override fun invoke(id: SessionTreeId, path: PathRef) {
    panel.openChangedFile(id, path)
  }
}
