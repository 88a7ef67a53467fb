/*
 * Binds refreshLoadedProviderThreads of one AgentThreadProviderRefreshRunner into a suspend
 * three-parameter function value. Its metadata declares arity 4 because the JVM signature carries
 * a trailing Continuation and returns Object, with the Long parameter encoded as J.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionSourceUpdateEvent
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound suspend reference to AgentThreadProviderRefreshRunner.refreshLoadedProviderThreads.
internal class RefreshLoadedProviderThreadsReference(receiver: AgentThreadProviderRefreshRunner) :
  FunctionReferenceImpl(
    4,
    receiver,
    AgentThreadProviderRefreshRunner::class.java,
    "refreshLoadedProviderThreads",
    "refreshLoadedProviderThreads(Lcom/intellij/air/backend/session/api/AgentThreadSourceKey;JLcom/intellij/air/backend/session/api/AgentSessionSourceUpdateEvent;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0,
  ),
  suspend (AgentThreadSourceKey, Long, AgentSessionSourceUpdateEvent?) -> Unit {
  /**
   * Forwards key, Long and possibly null event to the runner and suspends until it finishes.
   */
  override suspend fun invoke(p0: AgentThreadSourceKey, p1: Long, p2: AgentSessionSourceUpdateEvent?) {
    (receiver as AgentThreadProviderRefreshRunner).refreshLoadedProviderThreads(p0, p1, p2)
  }
}
