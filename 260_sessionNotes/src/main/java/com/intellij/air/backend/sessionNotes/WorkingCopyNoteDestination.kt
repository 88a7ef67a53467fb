package com.intellij.air.backend.sessionNotes

import com.intellij.air.codeNotes.api.CodeNoteParentOptionRef
import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.api.model.CodeNoteRecipient
import com.intellij.air.shared.sessionNotes.WorkingCopyNotes

/**
 * A working-copy parent and an optional recipient under it, encoded into a single option id.
 *
 * The id is `<parent id>~<recipient>`, or just `<parent id>` when there is no recipient. The parent is verified with
 * [WorkingCopyNotes.path].
 */
internal data class WorkingCopyNoteDestination private constructor(
  val parent: CodeNoteParentRef,
  /** The session the notes go to; null when the option names only the parent. */
  val recipient: CodeNoteRecipient?,
) {
  /** The option that encodes this destination. */
  val option: CodeNoteParentOptionRef
    get() = CodeNoteParentOptionRef(
      providerId = "air.workingCopy",
      optionId = recipient?.let { "${parent.parentId}$SEPARATOR${it.value}" } ?: parent.parentId,
    )

  companion object {
    fun of(optionId: String): WorkingCopyNoteDestination? {
      // Splits at the first separator; with none, the whole id is the parent. For example, "p1~s2"
      // gives parent "p1" and recipient "s2".
      val parent = CodeNoteParentRef("air.workingCopy", optionId.substringBefore(SEPARATOR))
      // An unknown parent rejects the whole option before the recipient is read.
      WorkingCopyNotes.path(parent) ?: return null
      // A trailing separator, as in "p1~", means no recipient; "a~b~c" gives recipient "b~c".
      val recipient = optionId.substringAfter(SEPARATOR, missingDelimiterValue = "").takeIf { it.isNotEmpty() }
      return WorkingCopyNoteDestination(parent, recipient?.let(::CodeNoteRecipient))
    }

    /** Only options of the working-copy provider are decoded. */
    fun of(option: CodeNoteParentOptionRef): WorkingCopyNoteDestination? {
      if (option.providerId != "air.workingCopy") {
        return null
      }
      return of(option.optionId)
    }
  }
}

private const val SEPARATOR: Char = '~'
