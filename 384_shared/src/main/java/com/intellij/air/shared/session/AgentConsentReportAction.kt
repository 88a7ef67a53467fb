/*
 * Serializable closed set of consent report actions: the consent was shown, its document was
 * opened, or it finished with an outcome.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.core.statistics.AgentConsentOutcome
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
sealed interface AgentConsentReportAction {
  @Serializable
  data object Shown : AgentConsentReportAction

  @Serializable
  data object DocumentOpened : AgentConsentReportAction

  /**
   * Only this action carries data, the outcome of the consent.
   */
  @Serializable
  data class Finished(val outcome: AgentConsentOutcome) : AgentConsentReportAction
}
