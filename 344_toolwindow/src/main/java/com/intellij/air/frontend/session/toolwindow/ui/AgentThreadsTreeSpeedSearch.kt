package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.ui.TreeSpeedSearch
import java.util.function.Function
import javax.swing.JTree
import javax.swing.tree.TreePath

/**
 * Tree speed search over the row text supplied by the caller; it reports itself as unsupported.
 */
internal class AgentThreadsTreeSpeedSearch private constructor(
  tree: JTree,
  rowText: Function<in TreePath, String>,
) : TreeSpeedSearch(tree, false, null, rowText) {
  companion object {
    fun installOn(tree: JTree, rowText: (TreePath) -> String): AgentThreadsTreeSpeedSearch =
      AgentThreadsTreeSpeedSearch(tree, Function<TreePath, String> { path -> rowText(path) }).also { it.setupListeners() }
  }

  override fun isSupported() = false
}
