/*
 * Exposes refreshLoadedProviderHints of a bound AgentThreadProviderRefreshRunner as a suspend
 * function of a source key, a Long and a nullable update event; arity 4 counts the Continuation
 * the JVM signature adds, where the Long shows up as primitive J.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionSourceUpdateEvent
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound suspend reference to AgentThreadProviderRefreshRunner.refreshLoadedProviderHints.
internal class RefreshLoadedProviderHintsReference(receiver: AgentThreadProviderRefreshRunner) :
  FunctionReferenceImpl(
    4,
    receiver,
    AgentThreadProviderRefreshRunner::class.java,
    "refreshLoadedProviderHints",
    "refreshLoadedProviderHints(Lcom/intellij/air/backend/session/api/AgentThreadSourceKey;JLcom/intellij/air/backend/session/api/AgentSessionSourceUpdateEvent;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0,
  ),
  suspend (AgentThreadSourceKey, Long, AgentSessionSourceUpdateEvent?) -> Unit {
  /**
   * The event may be null and is passed through as is; the call suspends until the runner returns.
   */
  override suspend fun invoke(p0: AgentThreadSourceKey, p1: Long, p2: AgentSessionSourceUpdateEvent?) {
    (receiver as AgentThreadProviderRefreshRunner).refreshLoadedProviderHints(p0, p1, p2)
  }
}
