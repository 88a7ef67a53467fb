package com.intellij.air.codeNotes.ui.frontend

import com.intellij.air.codeNotes.api.CodeNoteDiffRef
import com.intellij.air.codeNotes.api.CodeNoteOrigin
import com.intellij.air.codeNotes.api.CodeNoteSurface
import com.intellij.air.codeNotes.ui.frontend.api.CodeNoteUsageSurface
import com.intellij.ide.vfs.VirtualFileId

/**
 * One editor currently showing the note target. A [SnapshotLiveLink] is present for snapshot
 * editors (see [isSnapshot]). A [diffRef] is present only for diff sides that carry a diff
 * reference; diffs without one have no [origin].
 */
internal data class CodeNoteEditorBinding(
  val virtualFileId: VirtualFileId?,
  val mapper: CodeNoteEditorMapper,
  val diffSurface: CodeNoteSurface.Diff? = null,
  val snapshotLink: SnapshotLiveLink? = null,
  val diffRef: CodeNoteDiffRef? = null,
  val usageSurface: CodeNoteUsageSurface = codeNoteUsageSurface(diffSurface, null),
) {
  /** Surface backing this editor: the diff side, or the main editor. */
  val surface: CodeNoteSurface = diffSurface ?: CodeNoteSurface.MainEditor

  /** Origin of this binding; null for a diff without a diff reference. */
  val origin: CodeNoteOrigin?
    get() = if (diffSurface == null) CodeNoteOrigin.Editor
    else diffRef?.let { CodeNoteOrigin.Diff(diffSurface.side, it) }

  /**
   * True exactly when a snapshot link is present. It does not affect surface or origin, so a
   * snapshot editor can still be the main editor or a diff side.
   */
  val isSnapshot: Boolean get() = snapshotLink != null
}
