/*
 * Serves code-note diff refs of the VCS kind by turning a ref, a side and an optional line into an
 * open request for the given project.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.codeNotes.api.CodeNoteDiffRef
import com.intellij.air.codeNotes.api.CodeNoteDiffSide
import com.intellij.air.codeNotes.ui.frontend.api.CodeNoteDiffOpener
import com.intellij.air.shared.sessionNotes.CodeNoteVcsDiff
import com.intellij.air.shared.sessionNotes.CodeNoteVcsDiffKind
import com.intellij.air.shared.sessionNotes.CodeNoteVcsDiffOpenRequest
import com.intellij.air.shared.sessionNotes.WorkingCopyNotesApi
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectId

/**
 * [CodeNoteDiffOpener] for [CodeNoteVcsDiff] refs: asks [WorkingCopyNotesApi] to open the VCS diff and
 * returns the ref only when the diff was shown.
 */
class CodeNoteVcsDiffOpener : CodeNoteDiffOpener {
  override val kind: String
    get() = CodeNoteVcsDiffKind.id

  override suspend fun open(project: Project, diff: CodeNoteDiffRef, side: CodeNoteDiffSide, line: Int?): CodeNoteDiffRef? {
    // A ref that valueOf cannot read as a VCS diff returns null right away, without calling the
    // API.
    val vcsDiff = CodeNoteVcsDiffKind.valueOf(diff) ?: return null
    // The request carries the project's id rather than the Project itself; side and line pass
    // through unchanged, including a null line.
    val opened = WorkingCopyNotesApi.getInstance().openVcsDiff(CodeNoteVcsDiffOpenRequest(project.projectId(), vcsDiff, side, line))
    return diff.takeIf { opened }
  }
}
