/*
 * Builds a permalink for a session target, leaving the format and the ID check to
 * JunieSessionPermalinkFormat.
 */
package com.intellij.air.frontend.providers.junie.session.view

import com.intellij.air.thread.view.AgentSessionLinkProvider
import com.intellij.air.thread.view.AgentSessionLinkTarget

internal class JunieSessionLinkProvider : AgentSessionLinkProvider {
  override fun sessionLink(target: AgentSessionLinkTarget): String? {
    // A null or blank agent session ID falls back to the local session ID.
    val sessionId = target.agentSessionId?.takeIf { it.isNotBlank() } ?: target.localSessionId
    return JunieSessionPermalinkFormat.linkOf(sessionId)
  }
}
