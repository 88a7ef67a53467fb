/*
 * Builds a dollar label for a thread cost, or null when the amount is missing or the kind is
 * UNAVAILABLE.
 */
package com.intellij.air.shared.core.thread

import java.math.RoundingMode

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun AgentThreadCost.toDisplayLabel(): String? {
  val amount = amountUsd ?: return null
  // HALF_UP to cents: 1.005 gives "$1.01", and 2 gives "$2.00".
  val formatted = "$" + amount.setScale(2, RoundingMode.HALF_UP).toPlainString()
  return when (kind) {
    AgentThreadCostKind.EXACT -> formatted
    AgentThreadCostKind.ESTIMATED -> "~$formatted"
    AgentThreadCostKind.UNAVAILABLE -> null
  }
}
