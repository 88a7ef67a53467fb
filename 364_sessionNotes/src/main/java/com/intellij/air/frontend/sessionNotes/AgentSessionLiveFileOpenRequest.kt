package com.intellij.air.frontend.sessionNotes

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.shared.threads.model.AgentSessionChangedFilesKey
import com.intellij.ide.vfs.VirtualFileId

/**
 * A request to open a changed file of an agent session, optionally at a given line.
 */
internal data class AgentSessionLiveFileOpenRequest(
  val sessionKey: AgentSessionChangedFilesKey,
  val filePath: String,
  val fileId: VirtualFileId,
  val line: Int?,
  val gesture: AirOpenGesture?,
)
