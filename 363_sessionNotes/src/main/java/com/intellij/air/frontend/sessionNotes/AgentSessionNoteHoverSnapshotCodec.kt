/*
 * Converts one file's session notes to and from the generic prompt payload tree, so that a
 * snapshot can travel as a context item and be rebuilt later. encode writes an object tagged with
 * a type string and version number, then a notes array where each note may carry an anchor. decode
 * checks the item's renderer id and source, then the tag and version, before it reads any field.
 * Decoding is all-or-nothing: one malformed note or anchor makes the whole result null rather than
 * a partial list.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.shared.prompt.AgentPromptPayload
import com.intellij.air.shared.prompt.AgentPromptPayloadValue
import com.intellij.air.shared.prompt.array
import com.intellij.air.shared.prompt.number
import com.intellij.air.shared.prompt.objOrNull
import com.intellij.air.shared.prompt.string
import com.intellij.air.shared.sessionNotes.AgentSessionNote
import com.intellij.air.shared.sessionNotes.AgentSessionNoteAnchor
import com.intellij.air.shared.sessionNotes.AgentSessionNotedFile

internal object AgentSessionNoteHoverSnapshotCodec {
  private const val TYPE = "sessionNotes"
  private const val VERSION = 1
  private const val TYPE_FIELD = "type"
  private const val VERSION_FIELD = "version"
  private const val FILE_PATH_FIELD = "filePath"
  private const val NOTES_FIELD = "notes"
  private const val ID_FIELD = "id"
  private const val TEXT_FIELD = "text"
  private const val ANCHOR_FIELD = "anchor"
  private const val START_LINE_FIELD = "startLine"
  private const val END_LINE_FIELD = "endLine"
  private const val BEFORE_FIELD = "before"
  private const val CODE_FIELD = "code"
  private const val AFTER_FIELD = "after"

  fun encode(file: AgentSessionNotedFile): AgentPromptPayloadValue.Obj =
    AgentPromptPayload.obj(
      TYPE_FIELD to AgentPromptPayload.str(TYPE),
      VERSION_FIELD to AgentPromptPayload.num(VERSION),
      FILE_PATH_FIELD to AgentPromptPayload.str(file.filePath),
      NOTES_FIELD to AgentPromptPayload.arr(*file.notes.map(::encodeNote).toTypedArray()),
    )

  fun decode(item: AgentPromptContextItem): AgentSessionNotedFile? {
    // Items from other renderers or sources are not ours; returning null lets callers skip them.
    if (item.rendererId != "air.sessionNotes.diff" || item.source != TYPE) return null
    val payload = objOrNull(item.payload) ?: return null
    if (payload.string(TYPE_FIELD) != TYPE) return null
    // The version is converted to an integer before the comparison, so a payload written with any
    // other version is ignored rather than misread.
    if (payload.number(VERSION_FIELD)?.toIntOrNull() != VERSION) return null
    val filePath = payload.string(FILE_PATH_FIELD)?.takeIf(String::isNotBlank) ?: return null
    // The `return null` inside the map lambda returns from decode itself, so a single bad note
    // discards the entire file.
    val notes = payload.array(NOTES_FIELD)?.map { value ->
      objOrNull(value)?.decodeNote() ?: return null
    } ?: return null
    // An empty notes array is rejected, so a decoded snapshot always holds at least one note.
    if (notes.isEmpty()) return null
    return AgentSessionNotedFile(filePath = filePath, notes = notes)
  }

  private fun encodeNote(note: AgentSessionNote): AgentPromptPayloadValue.Obj =
    AgentPromptPayload.obj(
      *buildList<Pair<String, AgentPromptPayloadValue>> {
        add(ID_FIELD to AgentPromptPayload.str(note.id))
        add(TEXT_FIELD to AgentPromptPayload.str(note.text))
        // The anchor key is left out when there is no anchor; decodeNote reads a missing key back
        // as a null anchor.
        note.anchor?.let { add(ANCHOR_FIELD to encodeAnchor(it)) }
      }.toTypedArray(),
    )

  private fun AgentPromptPayloadValue.Obj.decodeNote(): AgentSessionNote? {
    val id = string(ID_FIELD)?.takeIf(String::isNotBlank) ?: return null
    // Only the id must be non-blank; an empty text is accepted.
    val text = string(TEXT_FIELD) ?: return null
    // An anchor that is present but malformed fails the note, unlike an absent anchor.
    val anchor = fields[ANCHOR_FIELD]?.let { value -> objOrNull(value)?.decodeAnchor() ?: return null }
    return AgentSessionNote(id = id, text = text, anchor = anchor)
  }

  private fun encodeAnchor(anchor: AgentSessionNoteAnchor): AgentPromptPayloadValue.Obj =
    AgentPromptPayload.obj(
      START_LINE_FIELD to AgentPromptPayload.num(anchor.startLine),
      END_LINE_FIELD to AgentPromptPayload.num(anchor.endLine),
      BEFORE_FIELD to AgentPromptPayload.str(anchor.before),
      CODE_FIELD to AgentPromptPayload.str(anchor.code),
      AFTER_FIELD to AgentPromptPayload.str(anchor.after),
    )

  private fun AgentPromptPayloadValue.Obj.decodeAnchor(): AgentSessionNoteAnchor? {
    // Lines must satisfy 1 <= startLine <= endLine. For example, 5..5 is accepted as a single
    // line, while 5..4 or a startLine of 0 rejects the anchor.
    val startLine = number(START_LINE_FIELD)?.toIntOrNull()?.takeIf { it > 0 } ?: return null
    val endLine = number(END_LINE_FIELD)?.toIntOrNull()?.takeIf { it >= startLine } ?: return null
    // before, code and after are each required, though an empty string passes.
    return AgentSessionNoteAnchor(
      startLine = startLine,
      endLine = endLine,
      before = string(BEFORE_FIELD) ?: return null,
      code = string(CODE_FIELD) ?: return null,
      after = string(AFTER_FIELD) ?: return null,
    )
  }
}
