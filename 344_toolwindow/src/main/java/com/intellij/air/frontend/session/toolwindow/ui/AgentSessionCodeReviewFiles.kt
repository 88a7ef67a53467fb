/*
 * Models a code review file list that is either still loading, unavailable, or loaded with rows.
 */
package com.intellij.air.frontend.session.toolwindow.ui

sealed interface AgentSessionCodeReviewFiles {
  data object Loading : AgentSessionCodeReviewFiles

  data object Unavailable : AgentSessionCodeReviewFiles

  data class Loaded(
    val files: List<AgentSessionCodeReviewFileRow>,
    val commitCount: Int? = null,
    val outsideFiles: List<AgentSessionCodeReviewOutsideFileRow> = emptyList(),
  ) : AgentSessionCodeReviewFiles {
    /**
     * Counts rows whose unread flag is set, recomputed on each read.
     */
    val unreadCount: Int
      get() = files.count(AgentSessionCodeReviewFileRow::unread)
  }
}
