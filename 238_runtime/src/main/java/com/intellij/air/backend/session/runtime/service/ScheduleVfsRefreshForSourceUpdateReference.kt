/*
 * Wraps scheduleVfsRefreshForSourceUpdate of a bound AgentThreadRefreshCoordinator as a plain,
 * non-suspending two-argument function value, declaring arity 2 and a JVM signature that takes a
 * source key and an update event and returns void.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionSourceUpdateEvent
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to AgentThreadRefreshCoordinator.scheduleVfsRefreshForSourceUpdate.
internal class ScheduleVfsRefreshForSourceUpdateReference(receiver: AgentThreadRefreshCoordinator) :
  FunctionReferenceImpl(
    2,
    receiver,
    AgentThreadRefreshCoordinator::class.java,
    "scheduleVfsRefreshForSourceUpdate",
    "scheduleVfsRefreshForSourceUpdate(Lcom/intellij/air/backend/session/api/AgentThreadSourceKey;Lcom/intellij/air/backend/session/api/AgentSessionSourceUpdateEvent;)V",
    0,
  ),
  Function2<AgentThreadSourceKey, AgentSessionSourceUpdateEvent, Unit> {
  /**
   * Runs synchronously on the caller's thread, handing both arguments to the coordinator.
   */
  override fun invoke(p0: AgentThreadSourceKey, p1: AgentSessionSourceUpdateEvent) {
    (receiver as AgentThreadRefreshCoordinator).scheduleVfsRefreshForSourceUpdate(p0, p1)
  }
}
