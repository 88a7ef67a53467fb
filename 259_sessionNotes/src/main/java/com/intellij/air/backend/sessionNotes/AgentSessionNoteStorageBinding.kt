/*
 * Pairs a code-note aggregate key with a path, compared by value.
 */
package com.intellij.air.backend.sessionNotes

import com.intellij.air.codeNotes.data.backend.CodeNoteAggregateKey
import java.nio.file.Path

data class AgentSessionNoteStorageBinding(
  val key: CodeNoteAggregateKey,
  val path: Path,
)
