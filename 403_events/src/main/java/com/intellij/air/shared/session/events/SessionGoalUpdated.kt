/*
 * Transcript event reporting an updated session goal, which may be null, tagged as GoalUpdated.
 */
package com.intellij.air.shared.session.events

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class SessionGoalUpdated(
  val goal: SessionGoal?,
) : SessionEventBody.Message.Transcript {
  override val type: SessionEventType
    get() = SessionEventType.GoalUpdated
}
