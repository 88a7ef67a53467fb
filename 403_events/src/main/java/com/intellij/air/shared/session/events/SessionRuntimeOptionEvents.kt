/*
 * Converts a raw cost amount and currency into a USD cost, yielding null whenever the input cannot
 * be used.
 */
package com.intellij.air.shared.session.events

import com.intellij.air.shared.core.thread.AgentThreadCost
import com.intellij.air.shared.core.thread.AgentThreadCostKind
import java.math.BigDecimal
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
const val USD_CURRENCY: String = "USD"

@ApiStatus.Internal
fun usableUsdCostAmount(amount: Double?, currency: String?): Double? =
  amount?.takeIf { it.isFinite() && it >= 0.0 && currency.equals(USD_CURRENCY, ignoreCase = true) }

@ApiStatus.Internal
fun usableUsdCost(amount: Double?, currency: String?, kind: AgentThreadCostKind?): AgentThreadCost? {
  // A null or UNAVAILABLE kind yields null before the amount is checked.
  if (kind == null || kind == AgentThreadCostKind.UNAVAILABLE) {
    return null
  }
  return usableUsdCostAmount(amount, currency)?.let { AgentThreadCost(BigDecimal.valueOf(it), kind) }
}
