/*
 * Declares callbacks that report a note count when a review ends as finished or discarded.
 */
package com.intellij.air.thread.view

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentSessionCodeReviewEndReporter {
  fun reportFinished(noteCount: Int)

  fun reportDiscarded(noteCount: Int)
}
