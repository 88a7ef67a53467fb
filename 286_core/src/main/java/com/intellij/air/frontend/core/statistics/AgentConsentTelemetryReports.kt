/*
 * Turns a consent step into an AgentConsentReportDto and sends it without blocking the caller.
 * reportAgentConsent puts the context's location, session id and entry point next to the step
 * details. It hands the report to the send function, which is sendAgentConsentReport unless
 * another is given. That sender launches a coroutine in the caller's scope, and the coroutine
 * calls the telemetry API.
 */
package com.intellij.air.frontend.core.statistics

import com.intellij.air.shared.core.AgentDownloadConsentDocumentKind
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.session.AgentConsentReportAction
import com.intellij.air.shared.session.AgentConsentReportDto
import com.intellij.air.shared.session.AgentNewSessionTelemetryApi
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger

import java.lang.invoke.MethodHandles

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun reportAgentConsent(
  scope: CoroutineScope,
  context: AgentConsentContext,
  action: AgentConsentReportAction,
  launchTargetId: AgentLaunchTargetId,
  documentKind: AgentDownloadConsentDocumentKind,
  isInstalled: Boolean,
  send: (CoroutineScope, AgentConsentReportDto) -> Unit = ::sendAgentConsentReport,
 ) {
  send(
    scope,
    AgentConsentReportDto(
      action,
      launchTargetId,
      context.location,
      documentKind,
      isInstalled,
      context.telemetrySessionId,
      context.entryPoint,
    ),
  )
}

@ApiStatus.Internal
fun sendAgentConsentReport(scope: CoroutineScope, report: AgentConsentReportDto) {
  // The caller returns at once, and no result or error from the report reaches it.
  scope.launch(CoroutineName("Air consent report")) {
    try {
      AgentNewSessionTelemetryApi.getInstance().reportConsent(report)
    }
    catch (throwable: Throwable) {
      // Control-flow exceptions are rethrown so that cancellation still propagates, and any other
      // failure is only logged as a warning.
      rethrowControlFlowException(throwable)
      Logger.getInstance(MethodHandles.lookup().lookupClass())
        .warn("Failed to report the consent step of ${report.launchTargetId} at ${report.location}", throwable)
    }
  }
}
