/*
 * Declares an RPC interface with one call that returns a flow of runtime events, plus a companion
 * lookup that builds the remote client from the generated descriptor.
 */
package com.intellij.air.shared.session.state

import com.intellij.air.shared.core.airRpc

import fleet.rpc.RemoteApi
import fleet.rpc.Rpc

import kotlin.Unit
import kotlin.jvm.JvmStatic

import kotlinx.coroutines.flow.Flow

import org.jetbrains.annotations.ApiStatus

/**
 * Streams live session-runtime events.
 */
@Rpc
@ApiStatus.Internal
interface AgentSessionLiveRuntimeApi : RemoteApi<Unit> {
  suspend fun liveRuntimes(): Flow<AgentSessionLiveRuntimeEvent>

  companion object {
    @JvmStatic
    suspend fun getInstance(): AgentSessionLiveRuntimeApi {
      // The descriptor exists only when the RPC plugin generated it, so a missing one throws
      // immediately instead of yielding a client.
      val descriptor = _generated_RemoteApiDescriptor
                       ?: error("Couldn't get remoteApiDescriptor for ${AgentSessionLiveRuntimeApi::class}, enable RPC plugin")
      return airRpc(AgentSessionLiveRuntimeApi::class.java, descriptor)
    }
  }
}
