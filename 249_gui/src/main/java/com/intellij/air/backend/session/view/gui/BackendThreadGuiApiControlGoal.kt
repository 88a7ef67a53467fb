/*
 * Maps a GUI goal-control action onto the session runtime adapter. It returns false when the
 * thread is read-only, when the session or adapter cannot be resolved, or when the adapter does
 * not offer the mapped action.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionGoalControlAction
import com.intellij.air.shared.session.view.gui.ThreadGuiGoalControlAction
import com.intellij.air.shared.session.view.gui.ThreadGuiRef

internal suspend fun BackendThreadGuiApi.controlGoal(
  ref: ThreadGuiRef,
  action: ThreadGuiGoalControlAction,
): Boolean {
  if (ref.isReadOnlyProjection()) return false
  val session = sessionRefOrNull(ref) ?: return false
  val adapter = resolveRuntimeAdapter(session, "goal control") ?: return false
  val sessionAction = when (action) {
    // Set has no session counterpart here, so it is refused instead of mapped.
    ThreadGuiGoalControlAction.Set -> return false
    ThreadGuiGoalControlAction.Pause -> SessionGoalControlAction.Pause
    ThreadGuiGoalControlAction.Resume -> SessionGoalControlAction.Resume
    ThreadGuiGoalControlAction.Clear -> SessionGoalControlAction.Clear
  }
  // The supported actions are queried for this session specifically.
  if (sessionAction !in adapter.supportedGoalControlActions(session)) return false
  return adapter.controlGoal(session, sessionAction)
}
