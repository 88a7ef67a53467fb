/*
 * Tracks whether an attached code note card is in edit mode and moves its model through editing.
 * Starting an edit sets the flag, refreshes and focuses the text area. Finishing an edit saves the
 * note or accepts a whitespace-only change. Cancelling clears the flag and resets the model.
 */
package com.intellij.air.codeNotes.ui.frontend.ui

internal class CodeNoteCardInteractionController(
  private val model: CodeNoteCardModel,
  private val refresh: () -> Unit,
  private val requestTextAreaFocus: () -> Unit,
) {
  private var isEditingAttached = false

  fun isEditingAttached(): Boolean = isEditingAttached

  fun finishEditingAttached(): Boolean {
    if (!isEditingAttached || model.state == CodeNoteCardState.NEW_DRAFT || !model.isEditable) return false
    // Saves when the primary action is enabled. Otherwise it succeeds only if the text trims to
    // the saved text: for "note  " against a saved "note", the saved text is restored.
    val saved = if (model.isPrimaryActionEnabled) {
      model.updateNote()
    }
    else if (model.text.trimEnd() != model.savedText) {
      false
    }
    else {
      // Only trailing whitespace differs: restore the saved text.
      if (model.text != model.savedText) {
        model.text = model.savedText
      }
      true
    }
    // On failure the card stays in edit mode and no refresh happens.
    if (!saved) return false
    isEditingAttached = false
    refresh()
    return true
  }

  fun submitPrimary() {
    when (model.state) {
      // Edit mode is cleared only if attaching the draft succeeds.
      CodeNoteCardState.NEW_DRAFT -> if (model.attachToPrimaryParent()) isEditingAttached = false
      CodeNoteCardState.ATTACHED_ACTIVE_PARENT,
      CodeNoteCardState.ATTACHED_INACTIVE_PARENT,
        -> finishEditingAttached()
    }
  }

  fun cancelEditing() {
    isEditingAttached = false
    model.cancel()
    refresh()
  }

  fun startEditingAttached() {
    if (model.state == CodeNoteCardState.NEW_DRAFT || !model.isEditable) return
    isEditingAttached = true
    refresh()
    requestTextAreaFocus()
  }

  /**
   * Unlike startEditingAttached, this checks only isEditVisible, not the state or isEditable.
   */
  fun startEditingAttachedFromMenu() {
    if (!model.isEditVisible) return
    isEditingAttached = true
    refresh()
    requestTextAreaFocus()
  }
}
