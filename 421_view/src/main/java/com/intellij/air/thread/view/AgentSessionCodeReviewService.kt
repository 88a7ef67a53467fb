/*
 * Declares the review lifecycle: the current review is published as a StateFlow, started from a
 * diff row, rescoped, shown, navigated by note, and finished or discarded.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.session.AgentSessionCodeReviewDto
import com.intellij.air.shared.session.AgentSessionCodeReviewNoteId
import com.intellij.air.shared.threads.model.AgentSessionChangedFileDiffRow
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import com.intellij.ui.awt.RelativePoint
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentSessionCodeReviewService {
  /**
   * As a StateFlow, it always holds a current value and gives it to each new collector.
   */
  val review: StateFlow<AgentSessionCodeReviewDto>

  fun start(row: AgentSessionChangedFileDiffRow, point: RelativePoint)

  fun startReview(row: AgentSessionChangedFileDiffRow, scope: AgentSessionDiffScope)

  fun changeScope(scope: AgentSessionDiffScope)

  fun showReview()

  fun showSession()

  fun showNote(note: AgentSessionCodeReviewNoteId)

  fun openNote(note: AgentSessionCodeReviewNoteId)

  fun finish()

  fun discard()
}
