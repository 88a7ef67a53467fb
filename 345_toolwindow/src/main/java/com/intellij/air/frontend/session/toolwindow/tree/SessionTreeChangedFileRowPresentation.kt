/*
 * Holds the values one changed-file row in the session tree displays.
 */
package com.intellij.air.frontend.session.toolwindow.tree

import com.intellij.air.frontend.session.state.PathRef
import com.intellij.air.shared.session.AgentSessionFileChangeKind

internal data class SessionTreeChangedFileRowPresentation(
  val filePath: PathRef,
  val kind: AgentSessionFileChangeKind,
  val alsoTouchedBySessionTitles: List<String>,
  val relativePath: String,
) {
  /**
   * Takes the path, kind and title list from the node's file entry and the relative path from the
   * node itself, so equal rows compare equal.
   */
  constructor(
    node: SessionTreeNode.ChangedFile,
  ) : this(
    filePath = node.file.id.filePath,
    kind = node.file.kind,
    alsoTouchedBySessionTitles = node.file.alsoTouchedBySessionTitles,
    relativePath = node.relativePath,
  )
}
