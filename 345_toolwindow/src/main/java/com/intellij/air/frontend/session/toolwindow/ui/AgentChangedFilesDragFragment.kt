/*
 * Pairs a source bucket with an ordered list of changed-file ids captured for a drag.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.ChangedFileEntityId

/**
 * Captured drag payload fragment.
 */
internal data class AgentChangedFilesDragFragment(
  val source: AgentChangedFilesBucket,
  val fileIds: List<ChangedFileEntityId>,
) {
  init {
    // An empty list passes; any id from another workspace throws.
    require(fileIds.all { it.workspaceId == source.workspaceId }) { "Changed-file drag fragments must not cross workspace buckets" }
  }
}
