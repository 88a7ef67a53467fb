/*
 * Declares a logger for this file and a check for whether a pushed note batch is a user's comment.
 */
package com.intellij.air.backend.sessionNotes

import com.intellij.air.codeNotes.api.CodeNoteAction
import com.intellij.air.codeNotes.api.CodeNoteWrite
import com.intellij.air.codeNotes.api.model.Author
import com.intellij.air.codeNotes.data.backend.api.CodeNotePushBatch
import com.intellij.openapi.diagnostic.logger

private val LOG = logger<AgentSessionCodeNotesRepository>()

/**
 * True only when the write is authored, its author is a user, and at least one action is a
 * comment; any other write type or an empty action list gives false.
 */
private fun CodeNotePushBatch.createsUserNote(): Boolean =
  (write as? CodeNoteWrite.Authored)?.author is Author.User &&
    actions.any { it is CodeNoteAction.Comment }
