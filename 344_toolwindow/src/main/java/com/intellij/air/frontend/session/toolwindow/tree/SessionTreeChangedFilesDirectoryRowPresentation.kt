/*
 * Value-compared snapshot of what a changed-files directory row in the session tree shows.
 */
package com.intellij.air.frontend.session.toolwindow.tree

data class SessionTreeChangedFilesDirectoryRowPresentation(
  val name: String,
  val relativePath: String,
  val unread: Boolean = false,
) {
  /**
   * Copies name, relative path and unread flag straight from the directory node.
   */
  constructor(node: SessionTreeNode.ChangedFilesDirectory) : this(
    name = node.name,
    relativePath = node.relativePath,
    unread = node.unread,
  )
}
