package com.intellij.air.shared.session.jbcentral

import java.time.LocalDate
import org.jetbrains.annotations.ApiStatus

/**
 * Projection of the quota at a daily spending rate of [dailyRateUsd].
 */
@ApiStatus.Internal
data class JbCentralQuotaForecast(
  val dailyRateUsd: Double,
  val outcome: Outcome,
) {
  /**
   * Sealed, so a when over Outcome covering Surplus and RunsOut is exhaustive; adding a case makes
   * such expressions fail to compile.
   */
  sealed interface Outcome {
    /**
     * The quota is not exhausted; [remainingUsd] is what would still be left over.
     */
    data class Surplus(val remainingUsd: Double) : Outcome

    /** At the current rate the quota runs out on [date]. */
    data class RunsOut(val date: LocalDate) : Outcome
  }
}
