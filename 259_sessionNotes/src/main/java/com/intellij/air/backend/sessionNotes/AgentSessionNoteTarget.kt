package com.intellij.air.backend.sessionNotes

import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.shared.core.AgentSessionAddress

/**
 * One agent session as far as code notes are concerned: its address, the note parent, the thread, the project path and
 * the content root.
 */
internal data class AgentSessionNoteTarget(
  val address: AgentSessionAddress,
  val parent: CodeNoteParentRef,
  val thread: AgentThread,
  val projectPath: String,
  val root: String,
)
