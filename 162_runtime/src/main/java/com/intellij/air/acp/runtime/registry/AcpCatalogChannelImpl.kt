/*
 * Holds shared constants and helpers for the catalog channel: a reopen policy, a 30-second wait
 * for an old binding to end, the start-runtime message, a fixed input flow for the no-channel
 * case, and the list of reports built from the input flows. Helpers also pick out an ended binding
 * state and check the calling thread.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.shared.airIde.AirIdeBindingState
import com.intellij.air.shared.airIde.AirIdeReopenPolicy
import com.intellij.air.shared.airIde.cancelAndJoinBlocking
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

private val LOG: Logger = logger<AcpCatalogChannelImpl>()

private val POLICY: AirIdeReopenPolicy = AirIdeReopenPolicy(
  listOf(1.seconds, 1.seconds, 1.seconds),
  false,
  1.minutes)

private val BIND_WAIT = 30.seconds

private val START_RUNTIME = buildJsonObject { put("type", "x-air-ide/acpStartRuntime") }

/**
 * No value is ever set on this flow here, so it keeps holding WithoutChannel.
 */
private val WITHOUT_CHANNEL_INPUT: StateFlow<AcpCatalogInput> = MutableStateFlow(AcpCatalogInput.WithoutChannel)

/**
 * Each Report pairs a message type with two key strings and a source flow; only the installs entry
 * passes null as its third argument.
 */
private fun reportsOf(flows: AcpCatalogInputFlows): List<Report> =
  listOf(Report("x-air-ide/acpReportConfiguration", "configuration", "configuration", flows.configuration),
         Report("x-air-ide/acpReportGovernance", "governance", "governance", flows.governance),
         Report("x-air-ide/acpReportLicenseBlocked", "ids", "licenseBlockedIds", flows.licenseBlockedIds),
         Report("x-air-ide/acpReportOverlayToggles", "disabledIds", "overlayDisabledIds", flows.overlayDisabledIds),
         Report("x-air-ide/acpReportInstalled", "agents", null, flows.installs))

private fun endOf(state: AirIdeBindingState): AirIdeBindingState.Ended? =
  when (state) {
    is AirIdeBindingState.Ended -> state
    // Naming each non-ended case keeps this when expression exhaustive, so adding a new state
    // makes it fail to compile.
    AirIdeBindingState.Binding, is AirIdeBindingState.Bound -> null
  }

internal fun isOnEdtOrInReadAction(): Boolean {
  val application: Application = ApplicationManager.getApplication()
  return application.isDispatchThread || application.isReadAccessAllowed
}

private fun cancelAndWait(job: Job) {
  // A false result is only logged; the caller goes on without waiting any longer.
  if (!job.cancelAndJoinBlocking(BIND_WAIT)) {
    LOG.warn("The old binding of the ACP catalog channel did not end in $BIND_WAIT")
  }
}
