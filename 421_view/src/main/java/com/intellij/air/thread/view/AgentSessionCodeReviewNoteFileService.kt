/*
 * Declares one call that opens the file behind a review note, given the gesture that triggered it.
 */
package com.intellij.air.thread.view

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.shared.session.AgentSessionCodeReviewNoteId
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentSessionCodeReviewNoteFileService {
  fun openFile(note: AgentSessionCodeReviewNoteId, gesture: AirOpenGesture)
}
