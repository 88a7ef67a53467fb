/*
 * Captures a session and a set of paths so that marking those changed files unread can run later
 * against a supplied API.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowModelApi
import com.intellij.air.shared.threads.model.AgentSessionChangedFilesKey

internal class MarkChangedFilesUnreadCall(
  private val session: AgentSessionChangedFilesKey,
  private val paths: Collection<String>,
) {
  suspend operator fun invoke(api: AgentThreadsToolWindowModelApi) {
    // Duplicate paths are removed first, and their first-occurrence order is kept.
    api.markChangedFilesUnread(session, paths.distinct())
  }
}
