/*
 * Opens a code note's location from a list of finding pointers. The remote API resolves the first
 * pointer to a reveal target; a diff origin is tried first through a diff opener, and other
 * origins, or a diff that cannot be shown, fall back to opening the note's file.
 * CodeNoteEditorUiService does the scrolling and card revealing in either case. Missing notes and
 * files are logged, shown to the user as an information notification, and reported by returning
 * false.
 */
package com.intellij.air.codeNotes.ui.frontend

import com.intellij.air.codeNotes.api.CodeNoteOrigin
import com.intellij.air.codeNotes.api.FindingPointer
import com.intellij.air.codeNotes.ui.frontend.api.CodeNoteDiffOpener
import com.intellij.air.codeNotes.ui.frontend.api.CodeNoteOpenGesture
import com.intellij.air.codeNotes.ui.frontend.api.CodeNoteRevealService
import com.intellij.air.codeNotes.ui.shared.CodeNoteRevealRemoteApi
import com.intellij.air.codeNotes.ui.shared.CodeNoteRevealRequestDto
import com.intellij.air.codeNotes.ui.shared.CodeNoteRevealTargetDto
import com.intellij.codeInsight.hint.HintManager
import com.intellij.ide.vfs.virtualFile
import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.project.projectId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The API comes from a suspend supplier so that it is fetched on each reveal.
 */
class CodeNoteRevealServiceImpl(
  private val remoteApi: suspend () -> CodeNoteRevealRemoteApi,
) : CodeNoteRevealService {

  constructor() : this(
    { CodeNoteRevealRemoteApi.getInstance() },
  )

  override suspend fun reveal(
    project: Project,
    pointers: List<FindingPointer>,
    gesture: CodeNoteOpenGesture?,
  ): Boolean {
    // An empty list returns false without a remote call. Only the first pointer is resolved, but
    // every pointer is still passed on so that all their cards open.
    val first = pointers.firstOrNull() ?: return false
    val target = remoteApi().revealTarget(CodeNoteRevealRequestDto(project.projectId(), first))
    if (target == null) {
      LOG.info("Cannot reveal the code note ${first.findingId}: the note is gone")
      project.notify(CodeNotesUiBundle.message("code.notes.reveal.note.gone"))
      return false
    }
    val origin = target.origin
    // Any origin other than a diff goes straight to the editor with no diff hint.
    if (origin !is CodeNoteOrigin.Diff) return project.revealInEditor(target, pointers, first, gesture, diffGone = false)
    val diffLine = target.line
    val pointerSet = pointers.toSet()
    // Reaching the next lines means no opener was found or the editor service could not reveal the
    // diff, so the file opens with diffGone = true.
    if (project.revealInDiff(origin, diffLine, pointerSet, first)) return true
    LOG.info("The '${origin.diff.kind}' diff of the code note ${first.findingId} is gone, so the note opens in its file")
    return project.revealInEditor(target, pointers, first, gesture, diffGone = true)
  }

  override fun scrollToNote(project: Project, diffFile: VirtualFile, pointer: FindingPointer): Boolean =
    CodeNoteEditorUiService.getInstance(project).scrollToNote(diffFile, pointer)

  private suspend fun Project.revealInDiff(
    origin: CodeNoteOrigin.Diff,
    diffLine: Int?,
    pointers: Set<FindingPointer>,
    focus: FindingPointer,
  ): Boolean {
    // A null opener makes this return false, which sends reveal to its editor fallback.
    val opener = CodeNoteDiffOpener.forKind(origin.diff.kind)
    if (opener == null) {
      LOG.warn("No opener of '${origin.diff.kind}' diffs is loaded")
      return false
    }
    return CodeNoteEditorUiService.getInstance(this)
      .revealInDiff(origin, diffLine, opener, pointers, focus, DIFF_REVEAL_TIMEOUT)
  }

  private suspend fun Project.revealInEditor(
    target: CodeNoteRevealTargetDto,
    pointers: List<FindingPointer>,
    focus: FindingPointer,
    gesture: CodeNoteOpenGesture?,
    diffGone: Boolean,
  ): Boolean {
    if (isDisposed) return false
    val file = target.file?.virtualFile()?.takeIf { it.isValid }
    if (file == null) {
      LOG.info("Cannot reveal the code note ${focus.findingId}: its file ${target.filePath} is not here")
      notify(CodeNotesUiBundle.message("code.notes.reveal.file.gone", target.filePath))
      return false
    }
    val editor = openCodeNoteFile(project = this, file = file, line = target.line ?: 0, gesture = gesture)
    if (editor == null) {
      LOG.info("The code note ${focus.findingId} opened no text editor of ${file.name}, so its cards stay closed")
      // The file did open, so this still counts as a success even though no cards are revealed.
      return true
    }
    // The editor can be disposed between opening and this switch to the EDT, so it is checked
    // again first.
    withContext(Dispatchers.EDT) {
      if (editor.isDisposed) return@withContext
      CodeNoteEditorUiService.getInstance(this@revealInEditor).reveal(editor, pointers.toSet(), focus)
      if (diffGone) HintManager.getInstance().showInformationHint(editor, CodeNotesUiBundle.message("code.notes.reveal.diff.gone"))
    }
    return true
  }

  private fun Project.notify(content: String) {
    Notification("Air Code Notes", content, NotificationType.INFORMATION).notify(this)
  }
}
