/*
 * Reports the end of a code review to CodeNotesFusCollector with the project and note count.
 * Finishing maps to CodeNoteReviewAction.FINISH and discarding maps to DISCARD.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.codeNotes.ui.frontend.api.CodeNoteReviewAction
import com.intellij.air.codeNotes.ui.frontend.api.CodeNotesFusCollector
import com.intellij.air.thread.view.AgentSessionCodeReviewEndReporter
import com.intellij.openapi.project.Project

internal class AgentSessionCodeReviewEndReporterImpl(private val project: Project) : AgentSessionCodeReviewEndReporter {
  override fun reportFinished(noteCount: Int) {
    CodeNotesFusCollector.logReviewFinished(project, CodeNoteReviewAction.FINISH, noteCount)
  }

  override fun reportDiscarded(noteCount: Int) {
    CodeNotesFusCollector.logReviewFinished(project, CodeNoteReviewAction.DISCARD, noteCount)
  }
}
