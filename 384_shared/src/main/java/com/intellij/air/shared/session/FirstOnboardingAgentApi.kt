/*
 * Declares an RPC interface through which the remote side supplies first-onboarding agent
 * candidates as a list of DTOs.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.core.airRpc
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import fleet.rpc.remoteApiDescriptor
import org.jetbrains.annotations.ApiStatus

@Rpc
@ApiStatus.Internal
interface FirstOnboardingAgentApi : RemoteApi<Unit> {
    suspend fun candidates(): List<FirstOnboardingAgentCandidateDto>

    companion object {
        // Suspends, so it must be called from a coroutine.
        suspend fun getInstance(): FirstOnboardingAgentApi = airRpc(remoteApiDescriptor<FirstOnboardingAgentApi>())
    }
}
