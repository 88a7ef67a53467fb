/*
 * Presents replica thread rows: each row whose kept launch turn callback returns an activity is
 * copied with that activity, then the list passes through the archived presentation over the same
 * facts store.
 */
package com.intellij.air.backend.sessionList

import com.intellij.air.backend.session.api.AgentSessionFactsStore
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.shared.core.AgentSessionActivity
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentSessionReplicaRowsPresentation(
  facts: AgentSessionFactsStore,
  private val keptLaunchTurn: (AgentThread) -> AgentSessionActivity? = { null },
) {
  private val presentation = AgentSessionArchivedPresentation(facts)

  fun present(rows: List<AgentThread>): List<AgentThread> {
    var changed = false
    val launched = rows.map { row ->
      val activity = keptLaunchTurn(row)
      if (activity == null) {
        row
      }
      else {
        changed = true
        row.copy(activity = activity)
      }
    }
    // An unchanged input is passed on as the same list instance.
    return presentation.present(if (changed) launched else rows)
  }
}
