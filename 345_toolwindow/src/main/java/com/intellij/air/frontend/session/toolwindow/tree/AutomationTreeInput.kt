/*
 * Gathers what the automation tree is built from: rows keyed by string, predecessor lists per
 * session id, and delegated session ids. From the rows and delegated ids it derives one set of
 * marked ids once, at construction.
 */
package com.intellij.air.frontend.session.toolwindow.tree

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.SessionPredecessorRef

data class AutomationTreeInput(
    val agentSessions: Map<String, AutomationSessionRow> = emptyMap(),
    val chainLinks: Map<SessionId, List<SessionPredecessorRef>> = emptyMap(),
    val delegatedSessions: Set<SessionId> = emptySet(),
) {
  // Ids of all agent sessions plus the delegated ones.
  val markedSessions: Set<SessionId> = buildSet {
    agentSessions.values.forEach { add(it.session.id) }
    // As a set, an id that is both a row's session and delegated is kept only once.
    addAll(delegatedSessions)
  }

  companion object {
    /**
     * Shared instance with all three collections empty, so markedSessions is empty too.
     */
    val EMPTY = AutomationTreeInput()
  }
}
