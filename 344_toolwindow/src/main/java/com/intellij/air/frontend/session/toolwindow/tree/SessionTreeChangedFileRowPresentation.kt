/*
 * Immutable, value-compared snapshot of what a changed-file row in the session tree shows.
 */
package com.intellij.air.frontend.session.toolwindow.tree

import com.intellij.air.frontend.session.catalog.PathRef
import com.intellij.air.shared.session.AgentSessionFileChangeKind

data class SessionTreeChangedFileRowPresentation(
  val filePath: PathRef,
  val kind: AgentSessionFileChangeKind,
  val alsoTouchedBySessionTitles: List<String>,
  val relativePath: String,
  val unread: Boolean = false,
  val noteCount: Int = 0,
) {
  /**
   * Takes path, kind and other-session titles from node.file and the rest from the node itself, so
   * both defaults get overridden.
   */
  constructor(node: SessionTreeNode.ChangedFile) : this(
    filePath = node.file.id.filePath,
    kind = node.file.kind,
    alsoTouchedBySessionTitles = node.file.alsoTouchedBySessionTitles,
    relativePath = node.relativePath,
    unread = node.unread,
    noteCount = node.noteCount,
  )
}
