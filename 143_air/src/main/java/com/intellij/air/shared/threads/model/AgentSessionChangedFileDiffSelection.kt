/*
 * Serializable value pairing a changed-file diff row with its file path and optional sibling
 * paths.
 */
package com.intellij.air.shared.threads.model

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
data class AgentSessionChangedFileDiffSelection(
  val row: AgentSessionChangedFileDiffRow,
  val filePath: String,
  val siblingPaths: List<String> = emptyList(),
) {
  /**
   * Computed from row on each access with no backing field, so serialization skips it.
   */
  val treePath: String
    get() = row.treePath
}
