/*
 * Exposes sendAgentConsentReport as a Function2 value that takes a coroutine scope and a consent
 * report.
 */
package com.intellij.air.frontend.agents

import com.intellij.air.frontend.core.statistics.sendAgentConsentReport
import com.intellij.air.shared.session.AgentConsentReportDto

import kotlinx.coroutines.CoroutineScope

private object SendAgentConsentReport : Function2<CoroutineScope, AgentConsentReportDto, Unit> {
  override fun invoke(scope: CoroutineScope, report: AgentConsentReportDto) {
    // Passes both arguments through unchanged and returns Unit.
    sendAgentConsentReport(scope, report)
  }
}
