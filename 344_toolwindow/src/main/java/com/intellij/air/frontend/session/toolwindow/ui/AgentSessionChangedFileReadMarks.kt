package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.threads.model.AgentSessionChangedFileRevision
import com.intellij.air.shared.threads.model.AgentSessionChangedFilesKey
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal interface AgentSessionChangedFileReadMarks {
  /**
   * Marks paths in a session as read, each at the given revision.
   */
  fun markChangedFilesRead(
    session: AgentSessionChangedFilesKey,
    reads: Map<String, AgentSessionChangedFileRevision>,
  )

  /**
   * Clears the read mark for the given paths.
   */
  fun markChangedFilesUnread(
    session: AgentSessionChangedFilesKey,
    paths: Collection<String>,
  )
}
