/*
 * Converts note snapshots between Kotlin objects and bridgeJson text or JSON trees. Outgoing lists
 * are clamped and sorted. Incoming notes are decoded, rejected if the id is blank, and clamped the
 * same way. Decode failures come back as null rather than as exceptions.
 */
package com.intellij.air.sdd.wysiwyg.notes

import com.intellij.air.sdd.wysiwyg.bridgeJson
import com.intellij.air.sdd.wysiwyg.platform.parseJsonObjectOrNull
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray

object WysMdNotesPayload {
  fun encodeSnapshot(notes: Collection<WysMdNoteSnapshotItem>): String {
    return bridgeJson.encodeToString(
      NotesSnapshot.serializer(),
      NotesSnapshot(notes = notes.normalizeSnapshotNotes()),
    )
  }

  fun decodeNoteMutationPayload(rawPayload: String): WysMdNoteSnapshotItem? {
    val payloadObject = parseJsonObjectOrNull(rawPayload.trim()) ?: return null
    return payloadObject.decodeSnapshotNote()
  }

  /**
   * Clamps start to at least 0 and end to at least the clamped start, so start -3, end -1 becomes
   * 0..0. It then sorts by start, end and id for a stable order.
   */
  private fun Collection<WysMdNoteSnapshotItem>.normalizeSnapshotNotes(): List<WysMdNoteSnapshotItem> {
    return asSequence()
      .map { note ->
        val normalizedStart = note.start.coerceAtLeast(0)
        val normalizedEnd = note.end.coerceAtLeast(normalizedStart)
        note.copy(start = normalizedStart, end = normalizedEnd)
      }
      .sortedWith(compareBy(WysMdNoteSnapshotItem::start, WysMdNoteSnapshotItem::end, WysMdNoteSnapshotItem::id))
      .toList()
  }

  fun parseSnapshotNotes(array: JsonArray): List<WysMdNoteSnapshotItem>? {
    // The return inside map leaves the whole function, so one non-object or undecodable element
    // makes the result null, not a shorter list.
    return array.map { notesElement ->
      val noteObject = notesElement as? JsonObject ?: return null
      noteObject.decodeSnapshotNote() ?: return null
    }
  }

  fun encodeSnapshotNotesArrayElement(notes: Collection<WysMdNoteSnapshotItem>): JsonArray {
    return bridgeJson.encodeToJsonElement(
      ListSerializer(WysMdNoteSnapshotItem.serializer()),
      notes.normalizeSnapshotNotes(),
    ).jsonArray
  }

  internal fun JsonObject.decodeSnapshotNote(): WysMdNoteSnapshotItem? {
    // Any serialization exception is caught and turned into null.
    val note = runCatching {
      bridgeJson.decodeFromJsonElement(WysMdNoteSnapshotItem.serializer(), this)
    }.getOrNull() ?: return null
    val id = note.id
    if (id.isBlank()) return null

    val normalizedStart = note.start.coerceAtLeast(0)
    val normalizedEnd = note.end.coerceAtLeast(normalizedStart)
    return note.copy(start = normalizedStart, end = normalizedEnd)
  }
}
