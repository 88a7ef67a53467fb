/*
 * Exposes reconcileThreadSources of a bound coordinator as a suspend function of two source-key
 * sets; the arity is 3 because the JVM signature adds a Continuation parameter and returns Object.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentThreadSourceKey
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound suspend reference to AgentThreadRefreshCoordinator.reconcileThreadSources.
internal class ReconcileThreadSourcesReference(receiver: AgentThreadRefreshCoordinator) :
  FunctionReferenceImpl(
    3,
    receiver,
    AgentThreadRefreshCoordinator::class.java,
    "reconcileThreadSources",
    "reconcileThreadSources(Ljava/util/Set;Ljava/util/Set;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0,
  ),
  suspend (Set<AgentThreadSourceKey>, Set<AgentThreadSourceKey>) -> Unit {
  /**
   * Suspends until the coordinator's reconcile call completes.
   */
  override suspend fun invoke(p0: Set<AgentThreadSourceKey>, p1: Set<AgentThreadSourceKey>) {
    (receiver as AgentThreadRefreshCoordinator).reconcileThreadSources(p0, p1)
  }
}
