package com.intellij.air.sdd.wysiwyg.notes

import kotlinx.serialization.Serializable

/**
 * Serializable snapshot of notes.
 */
@Serializable
internal data class NotesSnapshot(val notes: List<WysMdNoteSnapshotItem>)
