/*
 * Extension helpers that filter noted files by note, collect their note ids and decode prompt
 * context items back into noted files.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.codeNotes.api.model.CodeNoteId
import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.shared.sessionNotes.AgentSessionNote
import com.intellij.air.shared.sessionNotes.AgentSessionNotedFile

/**
 * Keeps a copy of each file holding only the matching notes, and drops files left with none.
 */
internal fun List<AgentSessionNotedFile>.notesWhere(selected: (AgentSessionNote) -> Boolean): List<AgentSessionNotedFile> =
  mapNotNull { file -> file.copy(notes = file.notes.filter(selected)).takeIf { it.notes.isNotEmpty() } }

internal fun List<AgentSessionNotedFile>.noteIds(): List<CodeNoteId> =
  flatMap { file -> file.notes.mapNotNull { note -> note.id } }

internal fun List<AgentPromptContextItem>.notedFiles(): List<AgentSessionNotedFile> =
  mapNotNull(AgentSessionNoteHoverSnapshotCodec::decode)
