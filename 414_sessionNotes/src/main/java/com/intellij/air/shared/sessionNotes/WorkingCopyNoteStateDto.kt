package com.intellij.air.shared.sessionNotes

import com.intellij.air.codeNotes.api.model.CodeNoteRecipient
import com.intellij.ide.ui.icons.IconId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Attach state of a working-copy note.
 *
 * - [Unattached] – the note is not attached.
 * - [Attached] – the note is attached to a recipient, with an optional session title and icon.
 */
@ApiStatus.Internal
@Serializable
public sealed interface WorkingCopyNoteStateDto {
  @Serializable
  public data object Unattached : WorkingCopyNoteStateDto

  /**
   * Only the recipient is required; a null title or icon still means attached.
   */
  @Serializable
  public data class Attached(
    val recipient: CodeNoteRecipient,
    val sessionTitle: String?,
    val iconId: IconId?,
  ) : WorkingCopyNoteStateDto
}
