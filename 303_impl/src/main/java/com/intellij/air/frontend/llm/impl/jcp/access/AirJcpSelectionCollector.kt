/*
 * Each time a triple of connection, access-option and selected-source states arrives, stores the
 * collector's fixed access selection for the signed-in user. It skips the store when the region is
 * restricted, no account is present, or the selection is unavailable.
 */
package com.intellij.air.frontend.llm.impl.jcp.access

import kotlinx.coroutines.flow.FlowCollector

private class AirJcpSelectionCollector(
  private val selection: AirJcpAiAccessSelection,
  private val service: AirJcpConnectionServiceImpl,
) : FlowCollector<Triple<AirJcpConnectionState, AirJcpApiState<List<AirJcpAiAccessOption>>, AirJcpSelectedAiSourceState>> {

  override suspend fun emit(
    value: Triple<AirJcpConnectionState, AirJcpApiState<List<AirJcpAiAccessOption>>, AirJcpSelectedAiSourceState>,
  ) {
    val (connection, accessOptions, selectedSource) = value
    if (selectedSource is AirJcpSelectedAiSourceState.RegionRestricted) {
      logger.warn("Ignoring JetBrains AI access selection because it is unavailable in the current region")
      return
    }
    val user = connection.account ?: return
    // Any API state other than Result gives no options, so in that case only Disabled passes the
    // check below.
    val options = (accessOptions as? AirJcpApiState.Result<List<AirJcpAiAccessOption>>)?.value.orEmpty()
    if (
      selection != AirJcpAiAccessSelection.Disabled &&
      options.none { option -> option.selection == selection }
    ) {
      logger.warn("Ignoring unavailable JetBrains AI access selection '$selection'")
      return
    }
    service.selectionStore().setSelection(user.id, selection)
  }
}
