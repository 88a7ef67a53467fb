/*
 * Sets a session goal and returns false at the first failed check: a read-only projection, a blank
 * objective, no session, no runtime adapter, or no support for Set.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionGoalControlAction
import com.intellij.air.shared.session.view.gui.ThreadGuiRef

internal suspend fun BackendThreadGuiApi.setGoalLambda(ref: ThreadGuiRef, objective: String): Boolean {
  if (isReadOnlyProjection(ref)) {
    return false
  }

  // Input such as "  " trims to empty and is rejected.
  val normalizedObjective = objective.trim()
  if (normalizedObjective.isEmpty()) {
    return false
  }
  val session = ref.sessionRefOrNull() ?: return false
  val adapter = resolveRuntimeAdapter(session, "goal update") ?: return false
  if (SessionGoalControlAction.Set !in adapter.supportedGoalControlActions(session)) {
    return false
  }
  return adapter.setGoal(session, normalizedObjective)
}
