/*
 * Declares an internal RPC contract that looks up a skill icon by a string key.
 */
package com.intellij.air.shared.prompt

import com.intellij.air.shared.core.airRpc

import fleet.rpc.RemoteApi
import fleet.rpc.Rpc

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Rpc
interface AgentSkillIconApi : RemoteApi<Unit> {
  /**
   * The result is nullable, so callers must handle a key that yields no icon.
   */
  suspend fun icon(iconKey: String): AgentSkillIconDto?

  companion object {
    suspend fun getInstance(): AgentSkillIconApi = airRpc()
  }
}
