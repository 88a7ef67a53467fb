/*
 * Describes a channel mirror: its channel, its current state and a shared stream of JSON
 * envelopes.
 */
package com.intellij.air.shared.airIde

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.JsonObject
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AirIdeChannelMirror {
  val channel: String
  /**
   * followEnded reports true only for the Ended state; Read and Stale count as not ended.
   */
  val state: StateFlow<AirIdeMirrorState>
  val envelopes: SharedFlow<JsonObject>
}
