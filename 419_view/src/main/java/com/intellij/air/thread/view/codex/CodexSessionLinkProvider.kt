/*
 * Builds a Codex permalink from a link target.
 */
package com.intellij.air.thread.view.codex

import com.intellij.air.thread.view.AgentSessionLinkProvider
import com.intellij.air.thread.view.AgentSessionLinkTarget

class CodexSessionLinkProvider : AgentSessionLinkProvider {
  override fun sessionLink(target: AgentSessionLinkTarget): String? {
    // A null or blank agent session id falls back to the local session id.
    val sessionId = target.agentSessionId?.takeIf { it.isNotBlank() } ?: target.localSessionId
    // Null when the chosen id fails the format check.
    return CodexSessionPermalinkFormat.linkOf(sessionId)
  }
}
