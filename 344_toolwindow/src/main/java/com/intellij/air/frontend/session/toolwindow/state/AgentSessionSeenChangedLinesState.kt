package com.intellij.air.frontend.session.toolwindow.state

import com.intellij.air.shared.threads.model.AgentSessionChangedFileRevision
import com.intellij.air.shared.threads.model.AgentSessionChangedFilesKey
import kotlinx.coroutines.flow.StateFlow

/**
 * Observable store of seen changed lines per session and file path. lines publishes the nested
 * map, add marks line numbers for a path and revision, and clear drops paths from a session.
 */
interface AgentSessionSeenChangedLinesState {
  val lines: StateFlow<Map<AgentSessionChangedFilesKey, Map<String, AgentSessionSeenChangedLines>>>

  fun add(session: AgentSessionChangedFilesKey, path: String, revision: AgentSessionChangedFileRevision?, lines: Collection<Int>)

  fun clear(session: AgentSessionChangedFilesKey, paths: Collection<String>)
}
