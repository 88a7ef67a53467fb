/*
 * Selects the note in the code notes list of the session tree by working copy and note id,
 * returning the selection service's result.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.frontend.session.ui.AgentSessionTreeSelectionService

internal class ShowNoteInTree(private val note: AgentSessionsCodeNoteRef) {

  suspend fun run(selection: AgentSessionTreeSelectionService): Boolean =
    selection.selectListItem(CODE_NOTES_LIST_CONTRIBUTOR_ID, note.workingCopy, note.id)
}
