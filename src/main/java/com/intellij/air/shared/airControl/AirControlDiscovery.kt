/*
 * The result of finding the Air Control server: its address, or a failure reason whose text gets
 * ": detail" only when detail is non-empty.
 */
package com.intellij.air.shared.airControl

import java.net.URI
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal sealed interface AirControlDiscovery {
  data class Found(val server: URI) : AirControlDiscovery
  data class NotFound(val reason: AirControlDiscoveryFailure, val detail: String = "") : AirControlDiscovery {
    val text: String get() = if (detail.isEmpty()) reason.text else "${reason.text}: $detail"
  }
}
