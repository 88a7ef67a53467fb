package com.intellij.air.acp.runtime.registry

import com.intellij.air.shared.airIde.AirIdeEcho
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * View of the ACP catalog channel.
 */
internal interface AcpCatalogChannel {
  /**
   * The current channel state; new collectors get the latest value at once, and an equal value is
   * not emitted again.
   */
  val state: StateFlow<AcpCatalogState>

  /** Envelopes from the remote channel, each tagged with its binding. */
  val envelopes: SharedFlow<AcpCatalogEnvelope>

  /** The resolved files, or null. */
  val paths: AcpCatalogPaths?

  /** Forwards a request to the remote, returning its result. */
  suspend fun request(method: String, params: JsonObject): JsonElement?

  /** Waits for a runtime start forwarded through this channel. */
  suspend fun awaitRuntimeStart(): Boolean

  /** Forwards a catalog file action. */
  suspend fun dispatch(action: JsonObject): AirIdeEcho

  /** Asks the remote to check the catalog files now. */
  fun checkFiles()

  /** Forwards the runtime start to the remote. */
  fun startRuntime()
}
