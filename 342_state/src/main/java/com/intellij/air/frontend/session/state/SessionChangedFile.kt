/*
 * Holds one file changed in an agent session as an immutable value. Only id, kind and source are
 * required; the tool names, other session titles, chunks, line counts, both revisions and
 * previousPath default to empty lists or null.
 */
package com.intellij.air.frontend.session.state

import com.intellij.air.shared.session.AgentSessionFileChangeKind
import com.intellij.air.shared.threads.model.AgentSessionChangedFileChunk
import com.intellij.air.shared.threads.model.AgentSessionChangedFileLineCounts
import com.intellij.air.shared.threads.model.AgentSessionChangedFileRevision
import com.intellij.air.shared.threads.model.AgentSessionChangedFileSource
import org.jetbrains.annotations.ApiStatus.Internal

/**
 * Equality and copy() cover all ten fields, so two entries that differ only in their chunks are
 * not equal.
 */
@Internal
data class SessionChangedFile(
  val id: ChangedFileEntityId,
  val kind: AgentSessionFileChangeKind,
  val source: AgentSessionChangedFileSource,
  val tools: List<String> = emptyList(),
  val alsoTouchedBySessionTitles: List<String> = emptyList(),
  val chunks: List<AgentSessionChangedFileChunk> = emptyList(),
  val lineCounts: AgentSessionChangedFileLineCounts? = null,
  val baseRevision: AgentSessionChangedFileRevision? = null,
  val currentRevision: AgentSessionChangedFileRevision? = null,
  val previousPath: PathRef? = null,
)
