package com.intellij.air.acp.cloud

import com.intellij.air.backend.session.launch.publishCatalogGenerationChanged
import com.intellij.air.shared.llm.AirCloudRunAvailability
import com.intellij.air.shared.llm.AirJcpWorkspaceState
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.components.Service
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Keeps the agent catalog in sync with the cloud-run availability of the JCP workspace.
 */
@Service(Service.Level.APP)
class AirCloudFeatureFlagCatalogSync(coroutineScope: CoroutineScope) {
    init {
        coroutineScope.launch {
            // getServiceAsync suspends until the sampling-state service is ready, so it runs
            // inside the launched coroutine instead of during construction.
            val allocationSamplingState = ((ApplicationManager.getApplication()) as ComponentManagerEx).getServiceAsync(AirJcpAllocationSamplingState::class.java)
            
            
            republishOnCloudRunAvailabilityChange(states = allocationSamplingState.workspaceState)
        }
    }
}

/**
 * Re-publishes the catalog generation whenever the cloud-run availability of the JCP workspace
 * changes. The initial value is skipped; states other than `Available` count as unavailable.
 */
suspend fun republishOnCloudRunAvailabilityChange(states: Flow<AirJcpWorkspaceState>) {
    // States other than Available all map to UNAVAILABLE, so moving between two of them publishes
    // nothing; drop(1) skips the first distinct value, so subscribing never republishes by itself.
    states
        .map { state -> (state as? AirJcpWorkspaceState.Available)?.cloudRuns ?: AirCloudRunAvailability.UNAVAILABLE }
        .distinctUntilChanged()
        .drop(1)
        .collect { publishCatalogGenerationChanged() }
}
