/*
 * Builds a changed-file notes selection from the tree ids the user selected and offers it through
 * a data key. The two resolvers let the tree be walked without depending on how it is stored.
 */
@file:JvmName("AgentSessionChangedFileNotesSelectionKt")

package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeNode
import com.intellij.air.thread.view.AgentSessionChangedFileNote
import com.intellij.openapi.actionSystem.DataKey

internal val AGENT_SESSION_CHANGED_FILE_NOTES: DataKey<AgentSessionChangedFileNotesSelection> =
  DataKey.create("air.threads.changed.file.notes")

/**
 * Walks each id and all of its descendants and keeps the nodes that are change-file notes. It
 * returns null when there are no notes or when the notes belong to more than one session row.
 */
internal fun changedFileNotesSelection(
  ids: List<SessionTreeId>,
  nodeResolver: (SessionTreeId) -> SessionTreeNode?,
  childIdsResolver: (SessionTreeId) -> List<SessionTreeId>,
): AgentSessionChangedFileNotesSelection? {
  // The map keeps notes in the order they were visited. Keying by id means a note that is both
  // selected and reached through its parent is counted once.
  val notes = linkedMapOf<SessionTreeId.ThreadChangedFileNote, AgentSessionChangedFileNote>()
  fun collect(id: SessionTreeId) {
    (nodeResolver(id) as? SessionTreeNode.ChangedFileNote)?.note?.let { note ->
      if (id is SessionTreeId.ThreadChangedFileNote) notes[id] = note
    }
    childIdsResolver(id).forEach(::collect)
  }
  ids.forEach(::collect)
  // For example, notes N1 and N2 both under row R give (R, [N1, N2]). If N2 were under row S
  // instead, distinct() would leave two rows and the result would be null.
  val session = notes.keys.map { it.fileId.rowId }.distinct().singleOrNull() ?: return null
  return AgentSessionChangedFileNotesSelection(session, notes.values.toList())
}
