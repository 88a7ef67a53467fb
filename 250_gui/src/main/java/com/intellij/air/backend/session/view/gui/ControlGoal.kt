/*
 * Forwards a goal control action for one session straight to the runtime adapter and returns the
 * adapter's Boolean result unchanged.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapter
import com.intellij.air.backend.session.api.SessionGoalControlAction
import com.intellij.air.backend.session.api.SessionRef

internal suspend fun controlGoal(
  adapter: AgentSessionRuntimeAdapter,
  session: SessionRef,
  action: SessionGoalControlAction,
): Boolean {
  return adapter.controlGoal(session, action)
}
