/*
 * Captures a session key and a map of revisions keyed by string, so that marking changed files as
 * read can be sent later to any API passed in.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowModelApi
import com.intellij.air.shared.threads.model.AgentSessionChangedFileRevision
import com.intellij.air.shared.threads.model.AgentSessionChangedFilesKey

internal class MarkChangedFilesReadCall(
  private val session: AgentSessionChangedFilesKey,
  private val reads: Map<String, AgentSessionChangedFileRevision>,
) {
  suspend operator fun invoke(api: AgentThreadsToolWindowModelApi) {
    // The map goes through as given, with no filtering or de-duplication here.
    api.markChangedFilesRead(session, reads)
  }
}
