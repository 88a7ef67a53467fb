/*
 * Describes moving changed files between two buckets, failing construction with
 * IllegalArgumentException if the buckets or file ids span workspaces.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.ChangedFileEntityId

internal data class AgentChangedFilesMoveRequest(
  val source: AgentChangedFilesBucket,
  val target: AgentChangedFilesBucket,
  val fileIds: List<ChangedFileEntityId>,
  val allowAnySource: Boolean = false,
) {
  init {
    require(source.projectWorkspaceId == target.projectWorkspaceId && source.workspaceId == target.workspaceId) {
      "Changed-file move requests must stay inside one project/workspace bucket"
    }
    // The target needs no separate check after the one above; an empty fileIds list passes.
    require(fileIds.all { it.workspaceId == source.workspaceId }) {
      "Changed-file move requests must not cross workspace buckets"
    }
  }
}
