/*
 * Immutable snapshot of registry refresh state, holding a generation number, the trigger of any
 * refresh in flight, and the last end.
 */
package com.intellij.air.acp.runtime.registry

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public data class AcpRegistryRefreshState(
  val generation: Long,
  val inFlight: AcpRegistryRefreshTrigger?,
  val last: AcpRegistryRefreshEnd?,
) {
  public companion object {
    /**
     * Starting value: generation zero, with both nullable fields null.
     */
    public val NONE: AcpRegistryRefreshState = AcpRegistryRefreshState(0L, null, null)
  }
}
