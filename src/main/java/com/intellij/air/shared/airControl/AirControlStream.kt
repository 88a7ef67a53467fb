package com.intellij.air.shared.airControl

import java.net.URI
import org.jetbrains.annotations.ApiStatus

/**
 * Being AutoCloseable, an instance can be closed with `use` once receiving is done.
 */
@ApiStatus.Internal
interface AirControlStream : AutoCloseable {
  /**
   * Reads events from [address] and passes them to [onEvent] until the connection ends.
   * Returns the end reason, or null.
   */
  suspend fun receive(
    address: URI,
    isEnabled: () -> Boolean,
    onConnected: () -> Unit,
    onStable: () -> Unit,
    onEvent: (AirControlServerEvent) -> Unit,
  ): AirControlStreamEnd?
}
