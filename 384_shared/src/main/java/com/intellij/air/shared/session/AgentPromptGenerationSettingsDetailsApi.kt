/*
 * Remote API that loads prompt generation-settings details for a request and returns a lookup
 * result or null; getInstance obtains the client through airRpc.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.core.airRpc
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import org.jetbrains.annotations.ApiStatus

@Rpc
@ApiStatus.Internal
interface AgentPromptGenerationSettingsDetailsApi : RemoteApi<Unit> {
  companion object {
    suspend fun getInstance(): AgentPromptGenerationSettingsDetailsApi = airRpc()
  }

  suspend fun load(request: AgentPromptGenerationSettingsDetailsRequest): AgentPromptGenerationSettingsLookupResult?
}
