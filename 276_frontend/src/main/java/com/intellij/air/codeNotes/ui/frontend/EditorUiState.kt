/*
 * Holds shared helpers for the editor UI state: a logger, the create-note action id, user-facing
 * failure texts and a conversion from a projection to a TextRange. It also keeps a once-only
 * comment shortcut hint flag in application-level properties.
 */
package com.intellij.air.codeNotes.ui.frontend

import com.intellij.air.codeNotes.api.CodeNoteAnchorFragmentProblem
import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.TextRange

internal val LOG: Logger = logger<EditorUiState>()

private const val CREATE_NOTE_ACTION_ID = "Air.CodeNotes.CreateNote"

private fun createNoteFailedText(): String = CodeNotesUiBundle.message("code.notes.write.create.failed")

/**
 * Both listed fragment problems map to the same generic create-failed message, so the user sees
 * the same text for either.
 */
private fun fragmentProblemText(problem: CodeNoteAnchorFragmentProblem): String = when (problem) {
  CodeNoteAnchorFragmentProblem.RANGE_OUTSIDE_DOCUMENT,
  CodeNoteAnchorFragmentProblem.FRAGMENT_NOT_ON_ITS_OWN_LINES,
    -> createNoteFailedText()
}

private fun CodeNoteEditorProjection.asTextRange(): TextRange = TextRange(startOffset, endOffset)

// Remembers whether the comment shortcut hint has already been shown.
private const val COMMENT_SHORTCUT_HINT_SHOWN_PROPERTY = "com.intellij.air.codeNotes.ui.frontend.comment.shortcut.hint.shown"

private fun wasCommentShortcutHintShown(): Boolean =
  PropertiesComponent.getInstance().getBoolean(COMMENT_SHORTCUT_HINT_SHOWN_PROPERTY, false)

private fun markCommentShortcutHintShown() {
  // The third argument is the default of false, so storing true differs from it and the flag is
  // kept.
  PropertiesComponent.getInstance().setValue(COMMENT_SHORTCUT_HINT_SHOWN_PROPERTY, true, false)
}
