/*
 * Holds the before and after paths and text of one diffed file, each nullable, plus an optional
 * file id for highlighting.
 */
package com.intellij.air.thread.view

import com.intellij.ide.vfs.VirtualFileId

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentSessionDiffSnapshotFile(
  val beforePath: String?,
  val afterPath: String?,
  val beforeContent: String?,
  val afterContent: String?,
  val highlightFileId: VirtualFileId? = null,
)
