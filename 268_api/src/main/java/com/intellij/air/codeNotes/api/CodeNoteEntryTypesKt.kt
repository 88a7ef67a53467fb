@file:JvmName("CodeNoteEntryTypesKt")

package com.intellij.air.codeNotes.api

import com.intellij.air.codeNotes.api.model.Author
import com.intellij.air.codeNotes.api.model.Entry
import com.intellij.air.codeNotes.api.model.Finding

/**
 * Whether any entry on this note is a `reply`.
 */
val Finding.hasReplies: Boolean get() = entries.any { it.type == CodeNoteEntryTypes.REPLY }

/**
 * Whether the user has engaged with this note at all: they authored the note, or made any
 * reply.
 */
val Finding.userInvolved: Boolean
  get() = author is Author.User || entries.any { it.type == CodeNoteEntryTypes.REPLY && it.author is Author.User }
