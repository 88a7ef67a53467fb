/*
 * Transcript event recording that a working group finished; outcome may be null, its default when
 * omitted.
 */
package com.intellij.air.shared.session.events

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class SessionWorkingGroupFinished(
  val workingGroupId: String,
  val outcome: WorkingGroupOutcome? = null,
) : SessionEventBody.Message.Transcript {
  override val type: SessionEventType get() = SessionEventType.WorkingGroupFinished
}
