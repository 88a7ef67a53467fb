/*
 * Wraps applySourceUpdatePresentationHints of one AgentThreadRefreshCoordinator as a two-argument
 * function object with reflection metadata: arity 2, owner class, method name and a JVM signature
 * that takes a source key and an update event and returns void.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionSourceUpdateEvent
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to AgentThreadRefreshCoordinator.applySourceUpdatePresentationHints.
internal class ApplySourceUpdatePresentationHintsReference(receiver: AgentThreadRefreshCoordinator) :
  FunctionReferenceImpl(
    2,
    receiver,
    AgentThreadRefreshCoordinator::class.java,
    "applySourceUpdatePresentationHints",
    "applySourceUpdatePresentationHints(Lcom/intellij/air/backend/session/api/AgentThreadSourceKey;Lcom/intellij/air/backend/session/api/AgentSessionSourceUpdateEvent;)V",
    0,
  ),
  Function2<AgentThreadSourceKey, AgentSessionSourceUpdateEvent, Unit> {
  /**
   * Casts the stored receiver back to the coordinator given to the constructor and forwards both
   * arguments unchanged.
   */
  override fun invoke(p0: AgentThreadSourceKey, p1: AgentSessionSourceUpdateEvent) {
    (receiver as AgentThreadRefreshCoordinator).applySourceUpdatePresentationHints(p0, p1)
  }
}
