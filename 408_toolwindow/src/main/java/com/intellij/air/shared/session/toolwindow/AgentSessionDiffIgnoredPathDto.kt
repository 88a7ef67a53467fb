/*
 * Serializable record holding a tree path, a file path and whether the entry is a directory.
 */
package com.intellij.air.shared.session.toolwindow

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AgentSessionDiffIgnoredPathDto(
  val treePath: String,
  val filePath: String,
  val isDirectory: Boolean,
)
