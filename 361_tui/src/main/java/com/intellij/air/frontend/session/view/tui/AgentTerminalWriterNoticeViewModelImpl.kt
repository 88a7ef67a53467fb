/*
 * Turns a writer hosting state into a user-facing notice string, or null when no notice is needed.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.core.thread.AgentWriterHosting
import com.intellij.air.thread.view.AgentThreadViewBundle

internal fun writerHostingNotice(hosting: AgentWriterHosting): String? {
  val reasonKey = when (hosting) {
    // Hosted writers need no notice, so the function returns early instead of choosing a reason
    // key.
    AgentWriterHosting.HOSTED -> return null
    AgentWriterHosting.NOT_HOSTED_REMOTE_ENVIRONMENT -> "thread.view.writer.notice.reason.remote"
    AgentWriterHosting.NOT_HOSTED_START_FAILED -> "thread.view.writer.notice.reason.start.failed"
    AgentWriterHosting.NOT_HOSTED_UNAVAILABLE -> "thread.view.writer.notice.reason.unavailable"
  }
  return AgentThreadViewBundle.message("thread.view.writer.notice", AgentThreadViewBundle.message(reasonKey))
}
