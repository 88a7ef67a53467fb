/*
 * Carries what a note card needs, for either a saved note or a new draft, and createCardModel
 * switches on the two cases. Both share the note UI and card actions; only Existing has a note,
 * state and parent header, and only Draft has parent choices.
 */
package com.intellij.air.codeNotes.ui.frontend

import com.intellij.air.codeNotes.ui.frontend.ui.CodeNoteCardActions
import com.intellij.air.codeNotes.ui.frontend.ui.CodeNoteCardState
import com.intellij.air.codeNotes.ui.frontend.ui.CodeNoteDraftParentItem
import com.intellij.air.codeNotes.ui.frontend.ui.CodeNoteParentHeader
import com.intellij.air.codeNotes.ui.shared.CodeNoteDto

sealed interface NotePresentationData {
  val noteUi: OneNoteUi
  val actions: CodeNoteCardActions

  data class Existing(
    val note: CodeNoteDto,
    override val noteUi: OneNoteUi,
    val state: CodeNoteCardState,
    val parentHeader: CodeNoteParentHeader,
    override val actions: CodeNoteCardActions,
  ) : NotePresentationData

  data class Draft(
    override val noteUi: OneNoteUi,
    val draftItems: List<CodeNoteDraftParentItem>,
    val isTargetChoosable: Boolean,
    override val actions: CodeNoteCardActions,
  ) : NotePresentationData
}
