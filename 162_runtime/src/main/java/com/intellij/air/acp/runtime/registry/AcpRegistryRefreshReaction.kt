package com.intellij.air.acp.runtime.registry

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

/**
 * Pairs [AcpCatalogState.registryRefresh] in-flight and last results with a refresh measurement:
 * starts it when a refresh is in flight and finishes it when the refresh settles, either from the catalog state
 * or from a `Changed` action envelope. An open measurement is cancelled when the bind changes.
 */
internal class AcpRegistryRefreshReaction(
  val channel: AcpCatalogChannel,
  private val measurementStarter: (AcpRegistryRefreshTrigger) -> AcpRegistryRefreshMeasurement,
) {
  private class Open(val measurement: AcpRegistryRefreshMeasurement, val bind: AcpCatalogBind?)

  private var open: Open? = null
  private var lastBind: AcpCatalogBind? = null

  suspend fun run() {
    coroutineScope {
      // UNDISPATCHED starts the state collector before envelope collection begins, so the current
      // bind is seen first.
      launch(start = CoroutineStart.UNDISPATCHED) { channel.state.collect(::onState) }
      channel.envelopes.collect(::onEnvelope)
    }
  }

  /**
   * The state and envelope collectors both change open and lastBind.
   */
  @Synchronized
  fun onState(state: AcpCatalogState) {
    // Only bind changes are handled here; later refresh progress arrives as envelopes.
    if (state.bind == lastBind) return
    lastBind = state.bind
    // A measurement opened under another bind is cancelled, never carried over.
    if (open != null && open?.bind != state.bind) finish(AcpRegistryRefreshResult.Cancelled)
    if (open == null && state.bind != null) state.registryRefresh.inFlight?.let { start(it, state.bind) }
  }

  @Synchronized
  fun onEnvelope(envelope: AcpCatalogEnvelope) {
    val action = envelope.json["action"] as? JsonObject ?: return
    if (action.stringField("type") != "x-air-ide/acpRegistryRefreshChanged") return
    if (open != null && open?.bind != envelope.bind) finish(AcpRegistryRefreshResult.Cancelled)
    val registryRefresh = AcpCatalogStateDecoder.registryRefresh(action["registryRefresh"])
    when (val inFlight = registryRefresh.inFlight) {
      // No refresh in flight means it settled: report the last result, or Cancelled if there is
      // none. Nothing happens if no measurement is open.
      null -> finish(registryRefresh.last?.result ?: AcpRegistryRefreshResult.Cancelled)
      else -> if (open == null) start(inFlight, envelope.bind)
    }
  }

  private fun start(trigger: AcpRegistryRefreshTrigger, bind: AcpCatalogBind?) {
    open = Open(measurementStarter(trigger), bind)
  }

  private fun finish(result: AcpRegistryRefreshResult) {
    open?.measurement?.finish(result)
    open = null
  }
}
