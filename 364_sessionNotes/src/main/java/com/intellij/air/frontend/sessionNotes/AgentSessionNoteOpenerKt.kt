@file:JvmName("AgentSessionNoteOpenerKt")

package com.intellij.air.frontend.sessionNotes

import com.intellij.air.codeNotes.api.FindingPointer
import com.intellij.air.codeNotes.ui.frontend.api.CodeNoteRevealService
import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.shared.sessionNotes.WorkingCopyNotesApi
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project

/**
 * Opens [pointers] in code-notes: with [CodeNoteRevealService] when it is available,
 * otherwise the first pointer's file through the working-copy notes API. Returns whether
 * the notes opened.
 */
internal suspend fun revealNotes(
  project: Project,
  pointers: List<FindingPointer>,
  gesture: AirOpenGesture?,
): Boolean {
  val reveal = CodeNoteRevealService.getInstance()
  // A null gesture reaches the service as null rather than being wrapped.
  if (reveal != null) return reveal.reveal(project, pointers, gesture?.let(::AirCodeNoteOpenGesture))
  // Without the reveal service only one note opens, so open the first pointer's file.
  val pointer = pointers.firstOrNull() ?: return false
  return openNotedFile(project, WorkingCopyNotesApi.getInstance(), pointer.parent, pointer.findingId, gesture)
}

internal val LOG = logger<AgentSessionNoteOpener>()
