/*
 * Drag payload of a source bucket and a set of changed-file ids, exposed to file drop targets as
 * java.io.File objects.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.ChangedFileEntityId
import com.intellij.air.frontend.session.state.legacy.toLegacyBackendPathString
import com.intellij.ide.dnd.FileFlavorProvider
import java.io.File

/**
 * IntelliJ-native DnD payload for changed files.
 */
internal data class AgentChangedFilesDragPayload(
  val source: AgentChangedFilesBucket,
  val fileIds: Set<ChangedFileEntityId>,
  val allowAnySource: Boolean = false,
) : FileFlavorProvider {
  init {
    // The same workspace rule as the drag fragment: an empty set passes, while a foreign-workspace
    // id throws.
    require(fileIds.all { it.workspaceId == source.workspaceId }) {
      "Changed-file drag payloads must not cross workspace buckets"
    }
  }

  override fun asFileList(): List<File> {
    // Each id's path becomes a legacy backend path string, in the set's iteration order.
    return fileIds.map { fileId -> File(fileId.filePath.toLegacyBackendPathString()) }
  }
}
