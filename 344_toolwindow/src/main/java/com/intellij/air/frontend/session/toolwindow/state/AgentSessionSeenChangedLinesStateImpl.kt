/*
 * Keeps seen lines in a MutableStateFlow of immutable nested maps and replaces the whole map on
 * each change, so collectors of lines get a new value. add and clear both pass paths through
 * normalizeAirPath, so they address the same entries whatever path form callers use.
 */
package com.intellij.air.frontend.session.toolwindow.state

import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.threads.model.AgentSessionChangedFileRevision
import com.intellij.air.shared.threads.model.AgentSessionChangedFilesKey
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import java.util.BitSet

class AgentSessionSeenChangedLinesStateImpl : AgentSessionSeenChangedLinesState {
  private val mutableLines = MutableStateFlow<Map<AgentSessionChangedFilesKey, Map<String, AgentSessionSeenChangedLines>>>(emptyMap())

  override val lines: StateFlow<Map<AgentSessionChangedFilesKey, Map<String, AgentSessionSeenChangedLines>>> =
    mutableLines.asStateFlow()

  override fun add(session: AgentSessionChangedFilesKey, path: String, revision: AgentSessionChangedFileRevision?, lines: Collection<Int>) {
    // Empty input returns early and creates no entry.
    if (lines.isEmpty()) {
      return
    }

    val normalizedPath = normalizeAirPath(path)
    mutableLines.update { all ->
      val fileLines = all[session].orEmpty()
      val current = fileLines[normalizedPath]?.takeIf { it.revision == revision }?.lines?.clone() as? BitSet ?: BitSet()
      for (line in lines) {
        current.set(line)
      }

      all + (session to (fileLines + (normalizedPath to AgentSessionSeenChangedLines(revision, current))))
    }
  }

  override fun clear(session: AgentSessionChangedFilesKey, paths: Collection<String>) {
    val normalizedPaths = paths.mapTo(HashSet()) { normalizeAirPath(it) }
    mutableLines.update { all ->
      val current = all[session] ?: return@update all
      val filtered = current - normalizedPaths
      when {
        // A session with no paths left is removed rather than kept as an empty map.
        filtered.isEmpty() -> all - session
        else -> all + (session to filtered)
      }
    }
  }
}
