package com.intellij.air.shared.session.cost.estimated

import com.intellij.air.shared.core.thread.AgentThreadCost
import com.intellij.air.shared.core.thread.AgentThreadCostKind
import org.jetbrains.annotations.ApiStatus

/**
 * An exact reported cost with an amount wins; otherwise the [estimate] is used, falling back to [reported].
 */
@ApiStatus.Internal
fun presentedCost(reported: AgentThreadCost?, estimate: AgentThreadCost?): AgentThreadCost? =
  if (reported?.kind == AgentThreadCostKind.EXACT && reported.amountUsd != null) reported else estimate ?: reported
