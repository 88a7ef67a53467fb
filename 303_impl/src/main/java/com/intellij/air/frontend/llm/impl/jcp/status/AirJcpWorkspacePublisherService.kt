/*
 * Turns three input streams (the selected AI source, the cloud-run verdict and the gateway) into
 * one stream of workspace states for publishing. Selections still in the Loading state are
 * dropped, so no state is built until a selection has settled. combine emits only after every
 * input has produced a value, then rebuilds the state whenever any input changes.
 * distinctUntilChanged then drops states equal to the previous one. Only a workspace selection
 * yields an Available state. Every other selection yields Absent.
 */
package com.intellij.air.frontend.llm.impl.jcp.status

import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpAiAccessSelection
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpSelectedAiSourceState
import com.intellij.air.frontend.llm.impl.jcp.access.getWorkspaceSelection
import com.intellij.air.frontend.llm.impl.jcp.governance.AirCloudRunVerdict
import com.intellij.air.frontend.llm.impl.jcp.transport.AirJcpGateway
import com.intellij.air.shared.llm.AirCloudRunAvailability
import com.intellij.air.shared.llm.AirJcpWorkspaceState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter

fun publishedWorkspaceStates(
  states: Flow<AirJcpSelectedAiSourceState>,
  cloudRuns: Flow<AirCloudRunVerdict>,
  gateways: Flow<AirJcpGateway>,
): Flow<AirJcpWorkspaceState> {
  // trimEnd strips every trailing slash, so a gateway URL ending in "//" and the same URL with
  // none produce equal states and no duplicate publish.
  return combine(states.filter { it !is AirJcpSelectedAiSourceState.Loading }, cloudRuns, gateways) { state, verdict, gateway ->
    publishedWorkspaceState(
      selection = state.getWorkspaceSelection(),
      cloudRuns = verdict.availability,
      jcpUrl = gateway.jcpUrl.trimEnd('/'),
      jcpEnvironmentId = gateway.environmentId,
    )
  }.distinctUntilChanged()
}

private fun publishedWorkspaceState(
  selection: AirJcpAiAccessSelection?,
  cloudRuns: AirCloudRunAvailability,
  jcpUrl: String,
  jcpEnvironmentId: String,
): AirJcpWorkspaceState {
  // The when lists every selection case and also null, so it needs no else branch. A new selection
  // type must be given a branch here.
  return when (selection) {
    is AirJcpAiAccessSelection.Workspace -> AirJcpWorkspaceState.Available(
      organizationId = selection.organizationId,
      organizationUid = selection.workspaceId,
      jcpUrl = jcpUrl,
      jcpEnvironmentId = jcpEnvironmentId,
      cloudRuns = cloudRuns,
    )
    is AirJcpAiAccessSelection.License,
    AirJcpAiAccessSelection.Disabled,
    null,
      -> AirJcpWorkspaceState.Absent
  }
}
