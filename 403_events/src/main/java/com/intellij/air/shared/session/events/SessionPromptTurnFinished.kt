/*
 * Lifecycle event body that marks the end of a prompt turn and carries an optional outcome, reason
 * strings and cost, and its type is always PromptTurnFinished.
 */
package com.intellij.air.shared.session.events

import com.intellij.air.shared.core.thread.AgentThreadCost
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public data class SessionPromptTurnFinished(
  public val outcome: SessionPromptTurnResult.Outcome? = null,
  public val reason: String? = null,
  public val stopReason: String? = null,
  public val cost: AgentThreadCost? = null,
) : SessionEventBody.Lifecycle {
  override val type: SessionEventType get() = SessionEventType.PromptTurnFinished
}
