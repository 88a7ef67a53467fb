package com.intellij.air.backend.sessionNotes

import com.intellij.air.codeNotes.api.CodeNoteTextSnapshot
import com.intellij.air.codeNotes.api.OwnedFinding
import com.intellij.air.codeNotes.api.anchor.Anchor
import com.intellij.air.codeNotes.api.anchor.CodeAnchor
import com.intellij.air.codeNotes.api.anchor.findCodeAnchorMatch
import com.intellij.air.codeNotes.api.anchor.placeIn
import com.intellij.air.shared.sessionNotes.AgentSessionNoteAnchor
import com.intellij.openapi.diagnostic.logger

/**
 * Logs under the backend's category, so its output follows that logger's level settings.
 */
private val LOG = logger<AgentSessionNotesBackend>()

/**
 * The wire form of a note's anchor: a [CodeAnchor] carries its line span and quoted code; any other anchor holds no
 * code span and maps to `null`.
 */
private fun Anchor.sessionNoteAnchor(): AgentSessionNoteAnchor? = when (this) {
  is CodeAnchor -> AgentSessionNoteAnchor(
    startLine,
    code,
    before,
    after,
    endLine,
  )

  else -> null
}

/**
 * First line a scroll to the noted file should land on: the earliest line among the notes that can be placed in the
 * current text. A code anchor counts only while its quoted code still holds. `null` when no note can be placed.
 */
fun firstSessionNoteScrollLine(notes: List<OwnedFinding>, text: CodeNoteTextSnapshot): Int? = notes
  .asSequence()
  .mapNotNull { owned ->
    when (val anchor = owned.finding.anchor) {
      // A code span is trusted only when its quoted code still holds — a drifted quote leaves no line to scroll to.
      is CodeAnchor -> findCodeAnchorMatch(text, anchor)
        .takeIf { it.quality.holdsQuotedCode }
        ?.let { text.locationForOffsets(it.startOffset, it.endOffset) }?.startLine
      // Other anchors are placed in the text directly.
      else -> anchor.placeIn(text)?.startLine
    }
  }
  .minOrNull()
