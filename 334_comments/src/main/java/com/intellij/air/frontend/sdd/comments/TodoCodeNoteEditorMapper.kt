/*
 * Maps between note offsets and editor ranges; each method returns null when nothing valid can be
 * shown or created.
 */
package com.intellij.air.frontend.sdd.comments

import com.intellij.air.shared.sdd.comments.TodoCodeNoteDto
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.TextRange

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal interface TodoCodeNoteEditorMapper {
  /**
   * Projects a stored note onto the editor's current text as start and end offsets.
   */
  fun projectNote(editor: Editor, note: TodoCodeNoteDto): TodoCodeNoteEditorProjection?
  fun mapSelectionToNoteRange(editor: Editor, startOffset: Int, endOffset: Int): TextRange?

  fun mapLineToNoteRange(editor: Editor, line: Int): TextRange?
}
