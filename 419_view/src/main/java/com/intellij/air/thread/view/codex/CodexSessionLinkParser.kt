/*
 * Turns a Codex permalink into a link target for the Codex agent, or returns null when the link is
 * not valid.
 */
package com.intellij.air.thread.view.codex

import com.intellij.air.thread.view.AgentSessionLinkParser
import com.intellij.air.thread.view.AgentSessionLinkTarget

class CodexSessionLinkParser : AgentSessionLinkParser {
  override fun parseSessionLink(link: String): AgentSessionLinkTarget? {
    val sessionId = CodexSessionPermalinkFormat.sessionIdOf(link) ?: return null
    // The same parsed id fills both session id arguments.
    return AgentSessionLinkTarget(CODEX_AGENT_ID, sessionId, sessionId, null)
  }
}
