/*
 * Turns a permalink into a "junie" link target through JunieSessionPermalinkFormat, and gives null
 * for links it rejects.
 */
package com.intellij.air.frontend.providers.junie.session.view

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.thread.view.AgentSessionLinkParser
import com.intellij.air.thread.view.AgentSessionLinkTarget

internal class JunieSessionLinkParser : AgentSessionLinkParser {
  override fun parseSessionLink(link: String): AgentSessionLinkTarget? {
    val sessionId = JunieSessionPermalinkFormat.sessionIdOf(link) ?: return null
    // The one parsed ID fills both the local and the agent session ID.
    return AgentSessionLinkTarget(AgentId.from("junie"), sessionId, agentSessionId = sessionId)
  }
}
