/*
 * Gathers migrated colors, read states and view states in three separate collectors whose values()
 * maps are keyed by session. facts() takes the union of their sessions and builds one
 * AgentSessionFacts per session from whatever each collector holds.
 */
package com.intellij.air.backend.session.sessionFacts

import com.intellij.air.backend.session.api.AgentSessionFacts
import com.intellij.air.backend.session.api.AgentSessionReadFacts
import com.intellij.air.backend.session.api.AgentSessionReadState
import com.intellij.air.backend.session.api.AgentSessionViewState
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.thread.AgentThreadUserColor

/**
 * Collects migrated per-session values and merges them into non-empty session facts.
 */
private class MigrationPlan {
  val colors: OneValueEach<AgentThreadUserColor> = OneValueEach("color")
  val readStates: OneValueEach<AgentSessionReadState> = OneValueEach("read state")
  val viewStates: OneValueEach<AgentSessionViewState> = OneValueEach("view state")

  fun facts(): Map<LocalSessionIdentity, AgentSessionFacts> {
    // The linked set removes sessions that appear in more than one collector and keeps first-seen
    // order: color sessions first, then read states, then view states.
    val sessions = LinkedHashSet<LocalSessionIdentity>()
    sessions.addAll(colors.values().keys)
    sessions.addAll(readStates.values().keys)
    sessions.addAll(viewStates.values().keys)
    // A session missing from a collector gets null for that field. For example, a session with
    // only a read state yields null color and view state, and facts that report isEmpty are left
    // out.
    return sessions.associateWith { session ->
      AgentSessionFacts(
        userColor = colors.values()[session],
        readFacts = AgentSessionReadFacts(
          readState = readStates.values()[session],
          viewState = viewStates.values()[session],
        ),
      )
    }.filterValues { !it.isEmpty }
  }
}
