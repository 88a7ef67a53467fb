/*
 * Binds an AgentThreadRefreshCoordinator as receiver and exposes its
 * consumeBootstrapReconciliation as a three-argument function taking a string, a source key and a
 * flag, and returning a Boolean.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentThreadSourceKey
import kotlin.jvm.internal.FunctionReferenceImpl

private class LogicalAgentOutcomeApplier(
  receiver: Any,
) : FunctionReferenceImpl(
  3,
  receiver,
  AgentThreadRefreshCoordinator::class.java,
  "consumeBootstrapReconciliation",
  "consumeBootstrapReconciliation(Ljava/lang/String;Lcom/intellij/air/backend/session/api/AgentThreadSourceKey;Z)Z",
  0
), Function3<String, AgentThreadSourceKey, Boolean, Boolean> {
  /**
   * The arguments pass through unchanged and in order, and a receiver of any other type makes the
   * cast throw.
   */
  override fun invoke(p1: String, p2: AgentThreadSourceKey, p3: Boolean): Boolean = (this.receiver as AgentThreadRefreshCoordinator).consumeBootstrapReconciliation(p1, p2, p3)
}
