/*
 * Builds and parses single-line HTML comment markers inside a body: a header line holding a note
 * count and an optional working-copy id, and one id line per note. Readers expect the header on
 * the body's second line, and note pointers come back only when that header names a working copy.
 */
package com.intellij.air.shared.sessionNotes

import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.api.FindingPointer
import com.intellij.air.codeNotes.api.model.CodeNoteId
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object AgentSessionNoteAttachmentMetadata {
  private val METADATA = Regex("""<!-- air-session-notes:v1 count=(\d+)(?: workingCopy=(\S+))? -->""")
  private val NOTE = Regex("""<!-- air-session-note:v1 id=(\S+) -->""")

  fun line(noteCount: Int, workingCopyId: String? = null): String =
    if (workingCopyId == null) "<!-- air-session-notes:v1 count=$noteCount -->"
    else "<!-- air-session-notes:v1 count=$noteCount workingCopy=$workingCopyId -->"

  /**
   * Returns null unless the whole line matches the header and the count is positive, so "count=0"
   * yields null.
   */
  fun noteCount(line: String): Int? = METADATA.matchEntire(line)?.groupValues?.get(1)?.toIntOrNull()?.takeIf { it > 0 }

  fun noteCountOfBody(body: String): Int? = body.lineSequence().drop(1).firstOrNull()?.let(::noteCount)

  fun notePointersOfBody(body: String): List<FindingPointer> {
    val second = body.lineSequence().drop(1).firstOrNull() ?: return emptyList()
    val workingCopyId = METADATA.matchEntire(second)?.groupValues?.get(2)?.takeIf { it.isNotBlank() }
                        ?: return emptyList()
    val parent = CodeNoteParentRef("air.workingCopy", workingCopyId)
    // Scans every line of the body, including the first two, keeping only lines that match the
    // note-id marker exactly.
    return body.lineSequence().mapNotNull(::noteId).map { FindingPointer(parent, it) }.toList()
  }

  fun noteLine(noteId: CodeNoteId): String = "<!-- air-session-note:v1 id=${noteId.value} -->"
  fun noteId(line: String): CodeNoteId? = NOTE.matchEntire(line)?.groupValues?.get(1)?.takeIf { it.isNotBlank() }?.let(::CodeNoteId)

}
